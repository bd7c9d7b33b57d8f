package com.belritia.openaccess.commands;

/**
 * The state of a command execution.
 */
public interface CommandExecution {

    enum Status {
        RUNNING,
        COMPLETE,
        FAILURE
    }

    /**
     * @return the mime type of the content.
     */
    String getType();

    String getContent();

    Status getStatus();
}
