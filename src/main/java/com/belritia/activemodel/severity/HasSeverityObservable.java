package com.belritia.activemodel.severity;

/**
 * Abstract item that contains a severity observable object. This may be implemented ...
 * either directly through composition or through Delegator pattern or through
 * annotation injection.
 */
public interface HasSeverityObservable {
    /**
     * Returns a severity observable. This may have listeners attached to it and
     * those listeners will fire when the severity value on this object changes.
     * 
     * @return the observable for severity changes.
     */
    SeverityObservable getSeverityObservable();
}
