package com.belritia.openaccess.common;

/**
 * Keeps data of type D up to date from its changes of type C.
 */
public interface DataTracker<D, C> {

    D update(C change);

    int size();
}
