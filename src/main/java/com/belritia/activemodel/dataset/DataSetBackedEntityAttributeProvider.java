package com.belritia.activemodel.dataset;

import com.google.common.collect.ImmutableSet;
import com.belritia.openaccess.Callback;
import com.belritia.openaccess.Closable;
import com.belritia.openaccess.Connection;
import com.belritia.openaccess.ErrorCallback;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.openaccess.dataset.DataSetQuery;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple {@link java.util.Set} provider that enables callers to discover the set of attribute keys present in the
 * node.
 *
 */
public final class DataSetBackedEntityAttributeProvider {

    /**
     * Only ever grows: attributes from every callback are merged and nothing is removed.
     */
    private final Set<String> entityAttributes = new HashSet<String>();
    static final String ALL_ATTRIBUTES = "//managedEntity/attributes/attribute/@name";
    private Closable connectionHook;

    /**
     * Requests all unique entity attributes and stores them for the duration of this objects lifetime.
     * @param connection not null
     * @param errorCallback not null
     */
    public void requestAllEntityAttributes(final Connection connection, final ErrorCallback errorCallback) {

        // Overwrites any earlier hook, so calling this twice leaves the first subscription
        // unreachable by unsubscribe.
        connectionHook = connection.execute(DataSetQuery.create(ALL_ATTRIBUTES), new Callback<DataSetChange>() {
            @Override
            public void callback(final DataSetChange change) {
                // Only the first item is read; its "entityAttributes" property holds a
                // comma-separated list, e.g. "a,b,a" adds {"a","b"}.
                if (!change.getItems().isEmpty()) {
                    DataSetItem dataSetItem = change.getItems().get(0);
                    String attributeStr = dataSetItem.getProperties().get("entityAttributes");
                    if(attributeStr != null) {
                        // Names are not trimmed, so "a, b" stores "a" and " b" as separate keys.
                        entityAttributes.addAll(Arrays.asList(attributeStr.split(",")));
                    }
                }
            }
        }, errorCallback);
    }

    /**
     * Provides a copy of all unique entity attributes.
     * @return not null
     */
    public Set<String> getAllEntityAttributeKeys() {
        // Returns a snapshot, so later callbacks do not change a set already handed out.
        return ImmutableSet.copyOf(entityAttributes);
    }

    /**
     * Removes the connection subscription immediately
     */
    public void unsubscribe() {
        // Does nothing if requestAllEntityAttributes was never called.
        if(connectionHook != null) {
            connectionHook.close();
        }
    }
}
