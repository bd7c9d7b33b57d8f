/*
 * Represents one data set item as a read-only view over a string property map. Each accessor reads
 * one key from the wrapped Properties and converts it to a name, severity, enum type, flag or
 * string. The path is read once at construction and cached, while every other value is looked up
 * on each call. Jackson builds instances from a map through the annotated constructor and writes
 * them with DataSetItemSerialiser.
 */
package com.belritia.openaccess.dataset;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.core.Properties;

import java.util.Map;

/**
 * Data set item.
 */
@JsonSerialize(using = DataSetItemSerialiser.class)
final public class DataSetItemImpl implements DataSetItem {

    /**
     * Item properties.
     */
    private final Properties properties;

    /**
     * Cached path for item.
     */
    private final String cachedPath;

    @JsonCreator
    DataSetItemImpl(final Map<String, String> props) {
        this.properties = new Properties(props);
        // Read once here so getPath never goes back to the map. DataSetUpdater matches existing
        // and changed items by this path.
        this.cachedPath = this.properties.get(DataSetProperties.All.path);
    }

    @Override
    public Map<String, String> getProperties() {
        return this.properties.getMap();
    }

    @Override
    public String getName() {
        return properties.get(DataProperties.All.name);
    }

    @Override
    public Severity getSeverity() {
        return properties.getSeverity(DataProperties.All.severity);
    }

    @Override
    public DataSetItem.Type getType() {
        return properties.getEnum(DataSetItem.Type.class, DataSetProperties.All.type);
    }

    @Override
    public boolean isSnoozed() {
        return properties.getBool(DataProperties.All.snoozed);
    }

    @Override
    public String getPath() {
        return cachedPath;
    }

    @Override
    public boolean isActive() {
        // Activity is stored inverted as the inactive flag, so this returns that flag's negation.
        return !properties.getBool(DataProperties.All.inactive);
    }

    @Override
    public String getValue() {
        return properties.get(DataSetProperties.Cell.value);
    }

    @Override
    public boolean hasKnowledgeBase() {
        return properties.getBool(DataProperties.All.knowledgeBase);
    }

    @Override
    public boolean hasSnoozedDescendant() {
        return properties.getBool(DataProperties.All.snoozedDescendant);
    }

    @Override
    public boolean isAssignedToUser() {
        return properties.getBool(DataProperties.All.userAssigned);
    }

    @Override
    public String getDatabaseLoggingStatus() {
        // Falls back to "na" when the database logging key has no value.
        return properties.get(DataSetProperties.Cell.databaseLogging, "na");
    }

    @Override
    public boolean equals(Object o) {

        // Accepts any DataSetItem, not only this class, and compares only the property maps. Two
        // items with the same keys and values are equal whatever their implementation.
        return this == o
                ? true
                : (o instanceof DataSetItem && Objects.equal(this.getProperties(),
                                ((DataSetItem) o).getProperties()));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(properties);
    }

    @Override
    public String toString() {
        // Prints each property tab-indented on its own line, wrapped in braces.
        return "{\n" + properties.mkString("\t", "\n") + "}";
    }
}
