package com.belritia.activemodel.plain.commands;

import com.belritia.openaccess.commands.CommandExecution;
import com.belritia.openaccess.commands.CommandExecutionChange;

/**
 * {@link CommandExecutionChange} plain Java implementation for use in web applications.
 */
public final class CommandExecutionChangePlain implements CommandExecutionChange {

	private CommandExecution.Status status;
	private String content;
	/**
	 * Mime type describing the format of content.
	 */
	private String type;
	
	/**
	 * @return type this will be a mime type specifying format of the content embedded in this change
	 */
	@Override
	public String getType(){return this.type;}
	
	/**
	 * @param type this will be a mime type specifying format of the content embedded in this change
	 */
	public void setType(String type){
		this.type = type;
	}
	
	@Override
	public CommandExecution.Status getStatus() {
		return status;
	}

	public void setStatus(CommandExecution.Status statusParam) {
		this.status = statusParam;
	}
	
	@Override
	public String getContent() {
		return content;
	}

	public void setContent(String contentParam) {
		this.content = contentParam;
	}
	
}
