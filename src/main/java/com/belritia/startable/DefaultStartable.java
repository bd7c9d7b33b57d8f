/*
 * Tracks started or stopped in one field that start and stop overwrite. The static helpers start
 * or stop each item of a collection in iteration order.
 */
package com.belritia.startable;

import java.util.Collection;

/**
 * A startable that keeps its own running state.
 */
public class DefaultStartable implements Startable {

    /**
     * Volatile so that a state set on one thread is seen by getRunningState on another.
     */
    private volatile RunningState runningState = RunningState.STOPPED;

    @Override
    public void start() {
        runningState = RunningState.STARTED;
    }

    @Override
    public void stop() {
        runningState = RunningState.STOPPED;
    }

    @Override
    public RunningState getRunningState() {
        return runningState;
    }

    public static void startAll(final Collection<? extends Startable> startables) {
        for (Startable startable : startables) {
            startable.start();
        }
    }

    public static void stopAll(final Collection<? extends Startable> startables) {
        for (Startable startable : startables) {
            startable.stop();
        }
    }
}
