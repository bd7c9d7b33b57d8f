package com.belritia.activemodel.commands;

/**
 * A command that could not be listed or run.
 */
public class CommandException extends RuntimeException {

    public CommandException(final String message) {
        super(message);
    }

    public CommandException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
