package com.belritia.activemodel.core;

/**
 * The base class for all events raised from the servce model.
 * @param <T> The type that the source is. 
 */
public interface Event<T> {
    
    /**
     * @return The source of the event.
     */
    T getSource();
}
