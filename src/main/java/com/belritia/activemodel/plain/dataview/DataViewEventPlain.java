/*
 * Pairs a data view with the change that affected it. The empty constructor and setters let it be
 * filled in after creation. The type-and-view constructor makes the view both the event source and
 * the change's payload.
 */
package com.belritia.activemodel.plain.dataview;

import com.belritia.activemodel.dataview.DataViewEvent;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewChange;

public final class DataViewEventPlain implements DataViewEvent {
	private DataView dataView;
	private DataViewChange change;
	
	public DataViewEventPlain() {
	}

	public DataViewEventPlain(final DataView dvParam, final DataViewChange changeParam) {
		this.dataView = dvParam;
		this.change = changeParam;
	}

	/**
	 * The change built here has no properties set, so its getProperties returns an empty map.
	 */
	public DataViewEventPlain(final DataViewChange.Type evtType, final DataViewPlain dv) {
		this(dv, new DataViewChangePlain(evtType, dv));
	}

	@Override
	public DataView getSource() {
		return this.dataView;
	}
	
	public void setDataView(final DataView dataViewParam) {
		this.dataView = dataViewParam;
	}
	
	@Override
	public DataViewChange getChange() {
		return this.change;
	}
	
	public void setChange(final DataViewChange changeParam) {
		this.change = changeParam;
	}
		
	/**
	 * Needs a change set, because getType is called on it directly.
	 */
	@Override
	public String toString(){
		return "DataViewEvent-  "+change.getType()+" - "+change.getData();
	}
}
