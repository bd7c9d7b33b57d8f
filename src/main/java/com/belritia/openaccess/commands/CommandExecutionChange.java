package com.belritia.openaccess.commands;

/**
 * A change in a command execution.
 */
public interface CommandExecutionChange {

    /**
     * @return the mime type of the content.
     */
    String getType();

    CommandExecution.Status getStatus();

    String getContent();
}
