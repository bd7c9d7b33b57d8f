/*
 * A DataView that can be given an id, watched by DataViewListener objects and copied, and that
 * also exposes an error observable.
 */
package com.belritia.activemodel.dataview;

import com.belritia.activemodel.common.ErrorObservable;
import com.belritia.openaccess.dataview.DataView;

public interface DataViewInternal extends DataView, ErrorObservable.HasErrorObservable {
	
	void setId(String newId);
	
	void addListener(DataViewListener newListener);
	
	void removeListener(DataViewListener oldListener);
	
	DataViewInternal copy();
	
}
