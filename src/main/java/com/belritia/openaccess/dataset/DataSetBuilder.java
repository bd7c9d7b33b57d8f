/*
 * Collects items and properties in Guava immutable builders and hands them to DataSetImpl on
 * build(); every add call appends, so items from set, items and item accumulate in call order.
 */
package com.belritia.openaccess.dataset;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;

/**
 * Builds a {@link DataSetImpl}.
 */
public final class DataSetBuilder {

    private final ImmutableList.Builder<DataSetItem> items = ImmutableList.builder();
    private final ImmutableMap.Builder<String, String> properties = ImmutableMap.builder();

    private DataSetBuilder() {
    }

    public static DataSetBuilder builder() {
        return new DataSetBuilder();
    }

    /**
     * Adds the items and properties of the given data set.
     */
    public DataSetBuilder set(final DataSet dataSet) {
        items.addAll(dataSet.getItems());
        // ImmutableMap.Builder rejects duplicate keys when build() runs, so adding two data sets
        // that share a property name makes build() throw.
        properties.putAll(dataSet.getProperties());
        return this;
    }

    public DataSetBuilder items(final List<DataSetItem> itemsParam) {
        items.addAll(itemsParam);
        return this;
    }

    public DataSetBuilder item(final DataSetItem item) {
        items.add(item);
        return this;
    }

    public DataSet build() {
        return new DataSetImpl(items.build(), properties.build());
    }
}
