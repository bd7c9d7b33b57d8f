package com.belritia.activemodel.plain.core;

/**
 *         Common functions used by the services.
 * 
 */
public class ServiceUtil {

    /**
     * @param path
     *            the path to get the id from
     * @return the hexadecimal string representation of the hashcode
     */
    public static String getIdForPath(final String path) {
        // Different paths can share a hash code and so the same id; for example both "Aa" and "BB"
        // give "820".
        return Integer.toHexString(path.hashCode());
    }

}
