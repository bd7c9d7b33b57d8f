/*
 * A cell that also has a name, stored under the name key in the same property store as every other
 * field. Because of this, the name takes part in the parent's property-based equality, and an
 * unnamed headline returns "".
 */
package com.belritia.activemodel.plain.dataview;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.belritia.activemodel.plain.dataview.serialisers.DataViewHeadlineSerialiser;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.dataview.DataViewHeadline;

import java.util.Map;

@JsonSerialize(using = DataViewHeadlineSerialiser.class)
public final class DataViewHeadlinePlain extends DataViewCellPlain implements DataViewHeadline {
	
	public DataViewHeadlinePlain() {
		super();
	}
	
	@JsonCreator
	public DataViewHeadlinePlain(final Map<String,String> props) {
		super(props);
	}
	
	/**
	 * Starts from the given cell's property map and then writes the name over any name already in
	 * it.
	 */
	public DataViewHeadlinePlain(final String nameParam, final DataViewCellPlain cellParam) {
		super(cellParam.getProperties());
		setName(nameParam);
	}

	@Override
	public String getName() {
		return getMutableProperties().get(DataProperties.All.name.toString(), "");
	}
	
	public void setName(final String nameParam) {
		getMutableProperties().put(DataProperties.All.name.toString(), nameParam);
	}
}
