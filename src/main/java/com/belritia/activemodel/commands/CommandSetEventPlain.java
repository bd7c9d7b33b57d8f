/*
 * Mutable CommandSetEvent holding either a command set or a CommandException.
 * CommandUtility.listCommands treats a non-null error as failure and otherwise takes the source.
 */
package com.belritia.activemodel.commands;

import com.belritia.openaccess.commands.CommandSet;

public final class CommandSetEventPlain implements CommandSetEvent {
    private CommandException error;
    private CommandSet commands;
    
    public CommandException getError() {
        return this.error;
    }
    
    public void setError(final CommandException errorParam) {
        this.error = errorParam;
    }
    
    @Override
    public CommandSet getSource() {
        return this.commands;
    }
    
    public void setSource(final CommandSet commandsParam) {
        this.commands = commandsParam;
    }
    
    @Override
    public String toString() {
        // The event is always labelled UPDATED, even when only an error is set.
        return "CommandSetEvent - UPDATED - " + commands;   
    }
}
