/*
 * Mutable command execution result holding a MIME type, a status and text content that can be
 * replaced or extended.
 */
package com.belritia.activemodel.plain.commands;

import com.google.common.base.Objects;
import com.belritia.openaccess.commands.CommandExecution;

/**
 * 
 * {@link CommandExecution} plain Java implementation for use in web applications.
 */
public final class CommandExecutionPlain implements CommandExecution {

	private String mimeType;
	/**
	 * Starts empty rather than null so addContent can append at once: "" then "ab" then "c" gives
	 * "abc".
	 */
	private String content = "";
	private Status status;
	
	public void setType(String mimeTypeParam){
		mimeType = mimeTypeParam;
	}
	@Override
	public String getType(){
		return mimeType;
	}
	public void setContent(String contentParam){
		content = contentParam;
	}
	@Override
	public String getContent(){
		return content;
	}
	
	@Override
	public Status getStatus() {
		return status;
	}
	
	public void setStatus(Status statusParam){
		this.status = statusParam;
	}
	
	public void addContent(String contentParam){
		content+=contentParam;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this ==  obj){
			return true;
		}
		if (obj instanceof CommandExecutionPlain){
			CommandExecutionPlain other = (CommandExecutionPlain) obj;
			// Status is compared by identity, type and content with null-safe equality; hashCode
			// uses the same three fields so equal executions hash alike.
			return this.status == other.getStatus() && 
				Objects.equal(mimeType,other.getType()) &&
				Objects.equal(content, other.getContent());
		}
		return false;
	}
	
	@Override
	public int hashCode(){
		return Objects.hashCode(this.status,this.mimeType,this.content);
	}
	
}
