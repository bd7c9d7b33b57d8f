/*
 * Lets callers ask whether an object is currently snoozed.
 */
package com.belritia.activemodel.common;

public interface HasSnoozed {
    boolean isSnoozed();
}
