/*
 * Mutable holder for a change type, item list and property map. The setters store the given list
 * and map as they are, and the getters return them live. equals, hashCode and toString each build
 * a DataSetChangeImpl from the current fields and defer to it, so results follow that class's
 * rules and shift if the fields change.
 */
package com.belritia.activemodel.plain.dataset;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetChangeImpl;
import com.belritia.openaccess.dataset.DataSetItem;

import java.util.List;
import java.util.Map;

/**
 *         DataSetChange implementation that contains a type and a List of data set items
 */
public final class DataSetChangePlain implements DataSetChange {

    private Type type;
    /**
     * Starts empty, and the map below does too, so a new instance has no null collections; type
     * stays null until set.
     */
    private List<DataSetItem> items = Lists.newArrayList();
    private Map<String, String> properties = Maps.newHashMap();

    @Override
    @Deprecated
    public Type getType() {
        return type;
    }

    /**
     * @param typeParam
     *            the type to set
     */
    public void setType(Type typeParam) {
        type = typeParam;
    }

    @Override
    @Deprecated
    public List<DataSetItem> getItems() {
        return items;
    }

    /**
     * @param itemsParam
     *            the items to set
     */
    public void setItems(List<DataSetItem> itemsParam) {
        items = itemsParam;
    }

    @Override
    @Deprecated
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * @param propertiesParam
     *            the properties to set
     */
    public void setProperties(Map<String, String> propertiesParam) {
        properties = propertiesParam;
    }

    // Convenience methods
    @Override
    public boolean equals(final Object other) {
        // The comparison is done by a fresh DataSetChangeImpl against other, so its outcome
        // depends on how that class treats the argument.
        return liftToModern(this).equals(other);
    }

    @Override
    public String toString() {
        return liftToModern(this).toString();
    }

    @Override
    public int hashCode() {
        // Recomputed from current contents on each call, so mutating an instance held in a
        // hash-based collection changes its hash there.
        return liftToModern(this).hashCode();
    }

    private static DataSetChange liftToModern(DataSetChangePlain legacy) {
        return new DataSetChangeImpl(legacy.getType(), legacy.getItems(), legacy.getProperties());
    }

}
