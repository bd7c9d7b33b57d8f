/*
 * Mutable pairing of a command execution with the change it reported, filled in through setters.
 */
package com.belritia.activemodel.plain.commands;

import com.belritia.activemodel.commands.CommandExecutionEvent;
import com.belritia.openaccess.commands.CommandExecution;
import com.belritia.openaccess.commands.CommandExecutionChange;

/**
 * {@link CommandExecutionEvent} plain Java implementation for use in web applications.
 */
public final class CommandExecutionEventPlain implements CommandExecutionEvent {

	private CommandExecution source;
	private CommandExecutionChange change;
	
	@Override
	public CommandExecution getSource() {
		return source;
	}
	
	public void setSource(CommandExecution sourceParam) {
		source = sourceParam;
	}
	
	@Override
	public CommandExecutionChange getChange() {
		return change;
	}
	
	public void setChange(CommandExecutionChange changeParam) {
		change = changeParam;
	}
	
	@Override
	public String toString() {
		// Reads the change's status, so change must be set before this is called; a null source
		// prints as "null".
		return "CommandExecutionEvent - " + this.change.getStatus() + " - " + this.source;
	}
	
}
