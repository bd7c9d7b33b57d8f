/*
 * Updater that applies a DataViewChange to the DataViewInternal identified by the given id.
 */
package com.belritia.activemodel.dataview;

import com.belritia.activemodel.core.ServiceUpdater;
import com.belritia.openaccess.dataview.DataViewChange;

public interface DataViewUpdater extends ServiceUpdater<DataViewInternal, DataViewChange> {

	public void update(final String id, final DataViewChange change);
	
}
