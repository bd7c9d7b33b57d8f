package com.belritia.openaccess.common;

/**
 * Severity, in natural order from the lowest, UNDEFINED, to the highest, CRITICAL.
 */
public enum Severity {
    UNDEFINED,
    OK,
    WARNING,
    CRITICAL;

    public static final Severity WORST = CRITICAL;

    public boolean isWorseThan(final Severity other) {
        return compareTo(other) > 0;
    }
}
