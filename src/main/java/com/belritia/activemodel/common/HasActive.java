/*
 * Lets callers ask whether an object is currently active.
 */
package com.belritia.activemodel.common;

public interface HasActive {
    boolean isActive();
}
