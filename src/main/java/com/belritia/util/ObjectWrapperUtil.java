/*
 * Copies the wrapped values into a new list in iteration order, keeping nulls.
 */
package com.belritia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObjectWrapperUtil {

    public static <T> List<T> unwrap(final Collection<ObjectWrapper<T>> objects) {
        // The list is sized to the collection up front, so it does not need to grow.
        final List<T> list = new ArrayList<T>(objects.size());
        for (final ObjectWrapper<T> objectWrapper : objects) {
            list.add(objectWrapper.getObject());
        }
        return list;
    }
}
