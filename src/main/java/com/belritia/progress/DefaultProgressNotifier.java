/*
 * Relays progress events to its registered listeners. Because it is also a listener, it can be
 * registered on another notifier so that notifier's events are forwarded to its own listeners.
 */
package com.belritia.progress;

import java.util.ArrayList;
import java.util.List;

public final class DefaultProgressNotifier implements ProgressNotifier, ProgressNotifierListener {

    /**
     * Duplicates are allowed: a listener added twice receives each event twice, and one remove
     * call drops only one of the entries.
     */
    private final List<ProgressNotifierListener> listeners = new ArrayList<ProgressNotifierListener>();

    @Override
    public void addProgressNotifierListener(ProgressNotifierListener l) {
        listeners.add(l);
    }

    @Override
    public void removeProgressNotifierListener(ProgressNotifierListener l) {
        listeners.remove(l);
    }

    public void fireEvent(ProgressNotifierEvent event) {
        // Dispatching from an array snapshot lets a listener add or remove listeners during the
        // loop without disturbing the iteration.
        ProgressNotifierListener[] ls = listeners.toArray(new ProgressNotifierListener[listeners.size()]);

        for (ProgressNotifierListener l : ls) {
            l.onProgressNotifierEvent(event);
        }
    }

    @Override
    public void onProgressNotifierEvent(ProgressNotifierEvent e) {
        fireEvent(e);
    }
}
