package com.belritia.openaccess.dataset;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a {@link DataSetItemImpl}.
 */
public final class DataSetItemBuilder {

    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    private DataSetItemBuilder() {
    }

    public static DataSetItemBuilder builder() {
        return new DataSetItemBuilder();
    }

    /**
     * Starts from the properties of the given item.
     */
    public DataSetItemBuilder item(final DataSetItem item) {
        properties.putAll(item.getProperties());
        return this;
    }

    public DataSetItemBuilder path(final String path) {
        return property(DataSetProperties.All.path, path);
    }

    /**
     * Sets a property to the value's text; a null value removes it.
     */
    public DataSetItemBuilder property(final Object key, final Object value) {
        if (value == null) {
            properties.remove(key.toString());
        } else {
            properties.put(key.toString(), value.toString());
        }
        return this;
    }

    public DataSetItem build() {
        return new DataSetItemImpl(properties);
    }
}
