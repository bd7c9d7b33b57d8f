/*
 * Builds a data set change from a type and an accumulated item list; build() always gives it a
 * new, empty property map.
 */
package com.belritia.openaccess.dataset;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;

/**
 * Builds a {@link DataSetChangeImpl}.
 */
public final class DataSetChangeBuilder {

    /**
     * Stays null until type() is called, and build() passes it on as it is.
     */
    private DataSetChange.Type type;
    private final ImmutableList.Builder<DataSetItem> items = ImmutableList.builder();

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
        // Appends, so repeated items() calls join their lists in order; ImmutableList rejects null
        // items.
        items.addAll(itemsParam);
        return this;
    }

    public DataSetChange build() {
        return new DataSetChangeImpl(type, items.build(), new HashMap<String, String>());
    }
}
