package com.belritia.activemodel.core;

/**
 * The representation of a stream of events.
 */
public interface Stream {
    /**
     * Close the stream, this will stop all events being raised through it.
     */
    public void close();
}
