/*
 * Contract for adding and removing items and checking whether an item is registered.
 */
package com.belritia.activemodel.common;

public interface Registerable<T> {

    public void register(T item);
    public void unregister(T item);
    public boolean isRegistered(T item);

}
