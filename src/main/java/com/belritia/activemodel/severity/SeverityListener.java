package com.belritia.activemodel.severity;

import com.belritia.openaccess.common.Severity;

/**
 * Implementation of listener design pattern for objects that have severity.
 */

public interface SeverityListener {
    /**
     * Called when a value changes.
     * 
     * @param severity
     *            the new severity
     */
    void onSeverityChange(Severity severity);
}
