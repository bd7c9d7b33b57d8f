/*
 * Event for a command-execution stream, pairing the execution as its source with the change
 * reported for it.
 */
package com.belritia.activemodel.commands;

import com.belritia.activemodel.core.Event;
import com.belritia.openaccess.commands.CommandExecution;
import com.belritia.openaccess.commands.CommandExecutionChange;

public interface CommandExecutionEvent extends Event<CommandExecution> {
    CommandExecution getSource();
    CommandExecutionChange getChange();
}
