/*
 * A table cell whose whole state is kept in one Properties store. Every getter reads a key with a
 * fallback, for example id "unknown", value "" and logging status "na", and flags come from
 * boolean keys. getMutableProperties hands out that same store, which the copy code fills key by
 * key. Jackson builds instances from a flat string map and writes them with a custom serialiser.
 */
package com.belritia.activemodel.plain.dataview;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.belritia.activemodel.plain.dataview.serialisers.DataViewCellSerialiser;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.core.Properties;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewProperties;

import java.util.Map;

@JsonSerialize(using = DataViewCellSerialiser.class)
public class DataViewCellPlain implements DataViewCell, HasSeverity {
	/**
	 * The single store behind every getter, and the basis for equality and toString.
	 */
	private final Properties properties;
	
	public DataViewCellPlain() {
		this.properties = new Properties();
	}
	
	/**
	 * Jackson passes the JSON object's fields in as one string map, so any key becomes a property.
	 */
	@JsonCreator
	public DataViewCellPlain(final Map<String,String> props) {
		this.properties = new Properties(props);
	}
	
	@Override
	final public String getId() {
		return this.properties.get(DataViewProperties.All.id, "unknown");
	}
	
	@Override
	final public String getValue() {
		return this.properties.get(DataViewProperties.Cell.value, "");
	}
	
	@Override
	final public String getDatabaseLoggingStatus() {
		return this.properties.get(DataViewProperties.Cell.databaseLoggingState, "na");
	}
	
	@Override
	final public boolean hasKnowledgeBase() {
		return this.properties.getBool(DataProperties.All.knowledgeBase);
	}
	
	@Override
	final public boolean isAssignedToUser() {
		return this.properties.getBool(DataProperties.All.userAssigned);
	}
	
	@Override
	final public Map<String,String> getProperties() { 		
		return this.properties.getMap();
	}
	
	final public Properties getMutableProperties() {
		return this.properties;
	}
	
	@Override
	final public Severity getSeverity() {
		return this.properties.getSeverity(DataProperties.All.severity);
	}
	
	@Override
	final public boolean isSnoozed() {
		return this.properties.getBool(DataProperties.All.snoozed);
	}

	@Override
	final public boolean isActive() {
		// Active is the inverse of the stored inactive flag.
		return !this.properties.getBool(DataProperties.All.inactive);
	}
	
	/**
	 * Equality compares property maps against any DataViewCell, so a headline and a plain cell
	 * with the same properties are equal.
	 */
	@Override
	final public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof DataViewCell) return Objects.equal(this.getProperties(), ((DataViewCell)obj).getProperties());
		return false;
	}
	
	@Override
	final public int hashCode() {
		return Objects.hashCode(this.properties);
	}
	
	@Override
	final public String toString() {
		// Prints the properties between braces, each indented by a tab and ending in a newline.
		final StringBuilder buff = new StringBuilder();
		buff.append("{").append("\n");
		buff.append(this.properties.mkString("\t","\n"));
		buff.append("}");
		return buff.toString();
		
	}
}
