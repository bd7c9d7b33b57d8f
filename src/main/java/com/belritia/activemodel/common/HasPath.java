/*
 * Exposes a path string for objects that have one.
 */
package com.belritia.activemodel.common;

public interface HasPath {

    public String getPath();

}
