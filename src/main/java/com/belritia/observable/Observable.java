package com.belritia.observable;

/**
 * Observable is the listening interface of an observed object.
 * <p/>
 * Implementors of this interface must define and expose their own fire and observe
 * events.
 *
 * @param <L> The listener interface.
 */
public interface Observable< L > {

    /**
     * Adds a listener to the observable.
     *
     * @param listener The listener to add.
     */
    void addListener( final L listener );

    /**
     * Removes a listeners from the observable.
     *
     * @param listener The listener to remove.
     */
    void removeListener( final L listener );
}
