/*
 * Holds a data set as an immutable list of items plus a property map wrapped in Properties. Its
 * severity is derived from the items and cached in the one mutable field. Equality and hashing
 * therefore rest on items and properties alone, so two sets with the same content match whether or
 * not either has computed its severity yet.
 */
package com.belritia.openaccess.dataset;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.core.Properties;

import java.util.List;
import java.util.Map;

public final class DataSetImpl implements DataSet {

    private final Properties properties;
    private final ImmutableList<DataSetItem> items;
    private Severity severity;

    /**
     * Package-private, so only code in this package can construct one. The property map is wrapped
     * once here and read back through getMap.
     */
    DataSetImpl(final ImmutableList<DataSetItem> itemsParam, final ImmutableMap<String, String> props) {
        this.items = itemsParam;
        this.properties = new Properties(props);
    }

    @Override
    public List<DataSetItem> getItems() {
        return items;
    }

    @Override
    public Severity getSeverity() {
        // computed lazily from the items on first access
        if (this.severity == null) {
            // If DataSetUtility.severity returns null, the cache stays empty and the computation
            // runs again on the next call.
            this.severity = DataSetUtility.severity(items);
        }
        return this.severity;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties.getMap();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataSetImpl)) {
            return false;
        }

        DataSetImpl dataSet = (DataSetImpl) o;

        // Severity is computed from the items, so it is left out, whether cached or not.
        return Objects.equal(this.items, dataSet.items)
                && Objects.equal(this.properties, dataSet.properties);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal sets hash alike.
        return Objects.hashCode(properties, items);
    }

    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        // The output is the properties text, then the item count followed by " Items", then one
        // item per line. For example, two items give "2 Items" and then two lines.
        buff.append(properties.mkString());
        buff.append(items.size());
        buff.append(" Items\n");
        for (DataSetItem dataSetItem : items) {
            buff.append(dataSetItem.toString());
            buff.append("\n");
        }

        return buff.toString();
    }
}
