package com.belritia.activemodel.commands;

import com.belritia.activemodel.core.StreamService;

/**
 * Service used to request execution of a command.
 */
public interface CommandExecutionService extends StreamService<CommandExecutionEvent> {
}
