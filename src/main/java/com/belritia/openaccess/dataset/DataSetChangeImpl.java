package com.belritia.openaccess.dataset;

import com.google.common.base.Objects;
import com.belritia.openaccess.core.Properties;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;

final public class DataSetChangeImpl implements DataSetChange {

    private Type type;
    private List<DataSetItem> changedItems;
    private Map<String, String> properties;

    /**
     * Constructs an {@code DataSetChangeImpl} instance.
     * 
     * @param typePar Type of change.
     * @param itemsParam List of items.
     * @param propertiesParam Map of properties.
     */
    public DataSetChangeImpl(DataSetChange.Type typePar, List<DataSetItem> itemsParam, Map<String, String> propertiesParam) {
        type = typePar;
        changedItems = itemsParam;
        properties = propertiesParam;
    }

    /**
     * Private no-argument constructor and setters exist for reflective creation and population;
     * they leave fields null until set.
     */
    @SuppressFBWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private DataSetChangeImpl() {
    }

    @SuppressFBWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void setType(Type typePar) {
        this.type = typePar;
    }

    @SuppressFBWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void setItems(List<DataSetItem> itemsParam) {
        this.changedItems = itemsParam;
    }

    @SuppressFBWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void setProperties(Map<String, String> propertiesParam) {
        this.properties = propertiesParam;
    }

    /**
     * Returns the type of change.
     * @return Type of change.
     */
    @Override
    public Type getType() {
        return type;
    }

    /**
     * Returns list of items in the change.
     * @return List of changed items.
     */
    @Override
    public List<DataSetItem> getItems() {
        return changedItems;
    }

    /**
     * Returns properties on this change.
     * @return Property map.
     */
    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Returns string representation of the change, never null.
     * @return String value for change.
     */
    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        // Fails with NullPointerException if properties or items are null, as happens after the
        // no-argument constructor.
        buff.append(new Properties(properties).mkString());
        buff.append(changedItems.size());
        buff.append(" Items\n");
        for (DataSetItem dataSetItem : changedItems) {
            buff.append(dataSetItem.toString());
            buff.append("\n");
        }
        return "Change " + type + "\n" + buff.toString();
    }

    /**
     * Returns whether two change object instances are the same.
     * @param o Object to compare to.
     * @return True if the changes are equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares against any DataSetChange through its getters, not only this class.
        if (!(o instanceof DataSetChange)) {
            return false;
        }

        final DataSetChange that = (DataSetChange) o;

        return Objects.equal(this.changedItems, that.getItems())
                && Objects.equal(this.properties, that.getProperties())
                && Objects.equal(this.type, that.getType());
    }

    /**
     * Returns hash code value for the change.
     * @return Hash code.
     */
    @Override
    public int hashCode() {
        // Hashes the same three fields compared in equals.
        return Objects.hashCode(type, changedItems, properties);
    }
}
