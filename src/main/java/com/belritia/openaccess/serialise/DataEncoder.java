package com.belritia.openaccess.serialise;

/**
 * Encodes data objects to text.
 */
public interface DataEncoder {

    /**
     * Whether plain objects are written without type information (NORMAL) or with it (MIXIN).
     */
    enum Mode {
        NORMAL,
        MIXIN
    }

    Mode getMode();

    <T> String encode(T obj);
}
