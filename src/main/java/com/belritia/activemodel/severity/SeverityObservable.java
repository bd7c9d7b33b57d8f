package com.belritia.activemodel.severity;

import com.belritia.observable.AbstractObservable;
import com.belritia.openaccess.common.Severity;

/**
 * Implementation class for the observable pattern. This implementation maintains
 * a list of severity listeners and calls them when an event occurs. This is framework
 * for maintaining listeners and firing severity events.
 * 
 */
public final class SeverityObservable extends AbstractObservable<SeverityListener, Severity>
{

    /*
     * (non-Javadoc)
     * @see com.belritia.observable.AbstractObservable#fireEvent(java.lang.Object, java.lang.Object)
     */
    @Override
    protected void fireEvent(final SeverityListener listener, final Severity severity) {
        // Each registered listener gets the severity passed to the base class's firing.
        listener.onSeverityChange(severity);
    }

}
