/*
 * Callback for DataViewEvent notifications, registered through DataViewInternal.addListener.
 */
package com.belritia.activemodel.dataview;

public interface DataViewListener {

	public void onDataViewEvent(DataViewEvent event);
	
}
