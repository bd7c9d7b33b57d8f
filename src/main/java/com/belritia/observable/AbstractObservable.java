package com.belritia.observable;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * A support class for implementing the observable pattern.
 * <p/>
 * Events are delivered to listeners in the order in which they were added.
 *
 * @param <L> The listener type.
 * @param <E> The data type associated with the event.
 */
public abstract class AbstractObservable< L, E > implements Observable< L > {

    /** The list of listeners registered for the observable method. */
    private final List< L > listeners = new ArrayList< >();

    /**
     * Adds a listener to this observable.
     *
     * @param listener The listener to add.
     */
    @Override
    public final void addListener( final L listener ) {
        // Duplicates are kept, so a listener added twice receives each event twice.
        listeners.add( listener );
    }

    /**
     * Removes a listeners from this observable.
     *
     * @param listener The listener to remove.
     */
    @Override
    public final void removeListener( final L listener ) {
        // Removes only the first occurrence; a listener that is not registered is ignored.
        listeners.remove( listener );
    }

    /**
     * Send an event to all listeners that are registered for it.
     *
     * @param event The event to send.
     */
    public final void fireEvent( final E event ) {
        // Iterates over a snapshot, so listeners may add or remove listeners while an event is
        // dispatched; such changes apply from the next event.
        final List< L > listenersCopy = new ArrayList< >( listeners );
        for ( L listener : listenersCopy ) {
            fireEvent( listener, event );
        }
    }

    protected abstract void fireEvent( final L listener, final E event );

    /**
     * Checks if there are any registered listeners.
     *
     * @return <code>true</code> if there are any registered listeners.
     */
    public final boolean hasListeners() {
        return !listeners.isEmpty();
    }


    /**
     * Returns a copy; changing it does not alter the registered listeners.
     */
    protected final List< L > getListeners() {
        return Lists.newArrayList( listeners );
    }
}
