/*
 * Calls seven Enum methods once each on a constant and discards every result.
 */
package com.belritia.test;

public class CoverageUtility {
    /**
     * The annotation stops the static analyzer from flagging the ignored return values.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("RV_RETURN_VALUE_IGNORED")
    public static void coverEnum(Enum e, Object firstEnum) {
        ((Comparable) e).compareTo(firstEnum);
        e.equals(firstEnum);
        e.getDeclaringClass();
        e.hashCode();
        e.name();
        e.ordinal();
        e.toString();
    }
}
