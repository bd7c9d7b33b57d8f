package com.belritia.match;

/**
 *
 * Similar to {@link com.google.common.base.Predicate}.
 *
 */
public interface Matcher<T> {

    /**
     * Returns true when the item satisfies this matcher's condition.
     */
    boolean matches(T item);
}
