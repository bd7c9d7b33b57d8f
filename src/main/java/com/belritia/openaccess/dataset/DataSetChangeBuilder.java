package com.belritia.openaccess.dataset;

import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link DataSetChangeImpl}.
 */
public final class DataSetChangeBuilder {

    private DataSetChange.Type type;
    private final ImmutableList.Builder<DataSetItem> items = ImmutableList.builder();
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    private DataSetChangeBuilder() {
    }

    public static DataSetChangeBuilder builder() {
        return new DataSetChangeBuilder();
    }

    public DataSetChangeBuilder type(final DataSetChange.Type typeParam) {
        type = typeParam;
        return this;
    }

    public DataSetChangeBuilder items(final List<DataSetItem> itemsParam) {
        items.addAll(itemsParam);
        return this;
    }

    public DataSetChangeBuilder property(final Object key, final Object value) {
        properties.put(key.toString(), String.valueOf(value));
        return this;
    }

    public DataSetChange build() {
        return new DataSetChangeImpl(type, items.build(), properties);
    }
}
