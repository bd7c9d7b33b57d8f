package com.belritia.hash;

import java.util.Arrays;

/**
 * Hash codes built from several values.
 */
public final class HashCodeUtil {

    private HashCodeUtil() {
    }

    /**
     * @param values the values, null ones allowed.
     */
    public static int hash(final Object[] values) {
        return Arrays.hashCode(values);
    }
}
