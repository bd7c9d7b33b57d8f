package com.belritia.activemodel.core;

/**
 * The base class for all services that expose changes to objects with a stream.
 *
 * @param <E> The type of event to stream.
 */
public interface StreamService<E> {
    /**
     * The returned Stream must be closed to stop events reaching the observer.
     */
    Stream query(StreamQuery query, StreamCallback<E> observer);
}
