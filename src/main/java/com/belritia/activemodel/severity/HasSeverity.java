package com.belritia.activemodel.severity;

import com.belritia.openaccess.common.Severity;

/**
 * An object that has severity.
 */
public interface HasSeverity {
    /**
     * Obtain the severity.
     * @return the severity
     */
    Severity getSeverity();
}
