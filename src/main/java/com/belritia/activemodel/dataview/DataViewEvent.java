/*
 * Event passed to a DataViewListener, pairing the DataView that changed with the DataViewChange
 * describing what changed.
 */
package com.belritia.activemodel.dataview;

import com.belritia.activemodel.core.Event;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewChange;

public interface DataViewEvent extends Event<DataView> {

	public DataView getSource();

	public DataViewChange getChange();
	
}
