/*
 * Callback told when an object has been configured, with a message.
 */
package com.belritia.activemodel.core;

public interface ConfigureListener<T> {
    public void onConfigured(T t, String message);
}
