/*
 * A mutable holder for one reference, which may be null, so a value can be replaced through a
 * shared wrapper.
 */
package com.belritia.util;

public final class ObjectWrapper<T> {

    private T object = null;

    public ObjectWrapper() {
        this(null);
    }

    public ObjectWrapper(final T obj) {
        setObject(obj);
    }

    public void setObject(final T obj) {
        object = obj;
    }

    public T getObject() {
        return object;
    }
}
