/*
 * A mutable carrier for one data view change: its source id, type, payload, row and column,
 * severity and properties. The no-arg constructor and setters let Jackson and callers fill it
 * field by field. The payload is written with a "dataType" name so it can be read back as a cell,
 * headline, whole view or row. Other constructors copy another change or wrap a whole view as a
 * POPULATED change.
 */
package com.belritia.activemodel.plain.dataview;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.core.Properties;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewChangeData;

import java.util.HashMap;
import java.util.Map;

public final class DataViewChangePlain implements DataViewChange {
	private String sourceId;
	private Type type;
	private DataViewChangeData data;
	private int col;
	private int row;
	private Severity severity;
	private Map<String, String> properties;

	public DataViewChangePlain() {
	}
	
	public DataViewChangePlain(final Type typeParam, final DataViewChangeData dataParam) {
		type = typeParam;
		data = dataParam;
	}
	
	public DataViewChangePlain(final String sourceIdParam, final Type typeParam, final DataViewChangeData dataParam) {
		sourceId = sourceIdParam;
		type = typeParam;
		data = dataParam;
	}
	
	/**
	 * Fields are assigned, so the copy shares the source's payload object and property map.
	 */
	public DataViewChangePlain(final DataViewChange source) {
		this.sourceId = source.getSourceId();
		this.type = source.getType();
		this.data = source.getData();
		this.col = source.getColumn();
		this.row = source.getRow();
		this.severity = source.getSeverity();
		this.properties = source.getProperties();
	}
	
	/**
	 * The view becomes its own payload. Row and column stay 0, and severity and source id stay
	 * null.
	 */
	public DataViewChangePlain(final DataViewPlain source) {
		setType(Type.POPULATED);
		setData(source);
		setProperties(source.getProperties());
	}
		
	@Override
	public String getSourceId() {
		return this.sourceId;
	}
	
	public void setSourceId(final String sourceIdParam) {
		this.sourceId = sourceIdParam;
	}
	
	@Override
	public Type getType() {
		return this.type;
	}	

	public void setType(final Type typeParam) {
		this.type = typeParam;
	}
		
	/**
	 * On write the payload gets a "dataType" property naming its class. On read that name selects
	 * which class Jackson builds.
	 */
	@Override
	@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "dataType")
	@JsonSubTypes({
		@JsonSubTypes.Type(value = DataViewCellPlain.class, name = "cell"),
		@JsonSubTypes.Type(value = DataViewHeadlinePlain.class, name = "headline"),
		@JsonSubTypes.Type(value = DataViewPlain.class, name = "data"),
		@JsonSubTypes.Type(value = DataViewRowPlain.class, name = "row")
	})
	public DataViewChangeData getData() {
		return this.data;
	}
	
	public void setData(final DataViewChangeData dataParam) {
		this.data = dataParam;
	}

	@Override
	public int getRow() {
		return this.row;
	}
	
	public void setRow(final int rowParam) {
		this.row = rowParam;
	}

	@Override
	public int getColumn() {
		return this.col;
	}

	public void setColumn(final int colParam) {
		this.col = colParam;
	}

	@Override
	public Severity getSeverity() {
		return this.severity;
	}

	public void setSeverity(final Severity severityParam) {
		this.severity = severityParam;
	}
	
	public void setProperties(final Map<String, String> metaDataParam) {
		this.properties = metaDataParam;
	}

	@Override
	public Map<String, String> getProperties() {
		// When no map is set, each call returns a new empty map, so writes into the result are not
		// kept.
		return this.properties == null ? new HashMap<String, String>() : this.properties;
	}
	
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("Change ").append(this.type).append("\n");
		ret.append("{\n");
		ret.append(getPropertiesForToString().mkString("\t","\n"));
		ret.append("}");
		return ret.toString();
	}

	/**
	 * Adds row, col, severity and the payload's text to a copy of the properties. Each newline in
	 * the payload text is followed by two tabs so it nests under "data" in the printout.
	 */
	private Properties getPropertiesForToString() {
		final Properties props = new Properties(properties);
		props.put("row", row);
		props.put("col",col);
		props.put("severity", severity);
		if(this.data != null) {
			props.put("data","\n\t\t" + this.data.toString().replace("\n","\n\t\t"));
		}
		return props;
	}

}
