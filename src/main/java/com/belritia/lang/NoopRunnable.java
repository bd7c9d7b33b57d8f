package com.belritia.lang;

/**
 * A {@link java.lang.Runnable} with a noop {@link #run()} method
 */
public class NoopRunnable implements Runnable {

    /**
     * For callers that require a Runnable but have nothing to run.
     */
    @Override
    public void run() {
        /* deliberate noop */
    }
}
