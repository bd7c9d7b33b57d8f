package com.belritia.startable;

/**
 * Something that is started and stopped.
 */
public interface Startable {

    enum RunningState {
        STARTED,
        STOPPED
    }

    void start();

    void stop();

    RunningState getRunningState();
}
