/*
 * Merges several source data views, keyed by source id, into one overview view and reports its
 * changes to a single downstream callback. Each incoming change goes first to the OverviewBinding
 * for its source. That binding updates its copy of the source and itself forwards cell, headline
 * and row changes, so this class handles only whole-view events. POPULATED and UNPOPULATED rebuild
 * the overview from every binding and emit a full POPULATED or UNPOPULATED change.
 * SEVERITY_UPDATED emits a severity change only when the worst severity across bindings differs
 * from the current one.
 */
package com.belritia.activemodel.dataview;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.activemodel.plain.dataview.DataViewChangePlain;
import com.belritia.activemodel.plain.dataview.DataViewPlain;
import com.belritia.activemodel.severity.SeverityUtil;
import com.belritia.openaccess.Callback;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewProperties;

import java.util.List;
import java.util.Map;

public final class DataViewOverview implements Callback<DataViewChange> {
	
	/**
	 * Property key that carries the number of merged sources in a rebuild change when more than
	 * one source is bound.
	 */
	public static final String COUNT_KEY = "_dataviewCount";	
	private final Callback<DataViewChange> callback;
	private final DataViewPlain overview = new DataViewPlain();
	/**
	 * The same map is handed to every OverviewBinding, which walks it to shift the index
	 * references of all bindings after a removal.
	 */
	private final Map<String, OverviewBinding> bindings = Maps.newHashMap();
	
	public DataViewOverview(final Callback<DataViewChange> callback) {
		this.callback = callback;
	}
	
	@Override
	public void callback(final DataViewChange change) {
		// Apply change to the binding of its source
		getOrCreateBinding(change.getSourceId()).callback(change);
		
		switch(change.getType()) {
			case POPULATED:
				this.rebuild();
				break;
			case UNPOPULATED:
				// The binding has already applied the UNPOPULATED change by this point; removing
				// it afterwards keeps that source out of the rebuild.
				this.bindings.remove(change.getSourceId());
				this.rebuild();
				break;
			case SEVERITY_UPDATED:
				final Severity newSeverity = SeverityUtil.getWorstSeverity(this.bindings.values());
				// Compared by reference, so an unchanged worst severity sends nothing downstream.
				if(newSeverity != this.overview.getSeverity()) {
					this.overview.setSeverity(newSeverity);
					final DataViewChangePlain severityUpdate = new DataViewChangePlain();
					severityUpdate.setType(DataViewChange.Type.SEVERITY_UPDATED);
					severityUpdate.setSeverity(newSeverity);
					this.callback.callback(severityUpdate);
				}
				break;
			default:
				// Do nothing
				break;
		}
	}
	
	/**
	 * Clears and refills the shared overview. Headers come first because each binding lays its
	 * rows out against the full merged header list; headlines, rows and then properties follow.
	 */
	private void rebuild() {
		this.overview.getColumnHeaders().clear();
		this.overview.getHeadlines().clear();
		this.overview.getRows().clear();
		
		// A row header is kept only with a single source; with zero or several sources it becomes
		// the empty string.
		if(this.bindings.size() == 1) {
			this.overview.setRowHeader(this.getFirstBinding().getSource().getRowHeader());
		} else {
			this.overview.setRowHeader("");
		}
		
		// Recompute column headers
		final List<String> headers = Lists.newArrayList();
		// Headers merge in HashMap iteration order, and a header shared by several sources appears
		// once.
		for(final OverviewBinding binding : this.bindings.values()) {
			binding.appendColumnHeaders(headers);
		}
		this.overview.setColumnHeaders(headers);
		
		// Rebuild row and header data
		for(final OverviewBinding binding : this.bindings.values()) {
			binding.rebuildViewData();
		}
		
		// Rebuild properties
		final DataViewChangePlain change = this.rebuildProperties();
		
		// Callback change
		this.callback.callback(change);
	}
	
	private DataViewChangePlain rebuildProperties() {
		final Map<String, String> props = Maps.newHashMap();
		if(this.bindings.size() == 1) {
			props.put(DataViewProperties.DataView.sampleInterval.toString(), this.getFirstBinding().getSource().getProperties().get(DataViewProperties.DataView.sampleInterval.toString()));
		}
		this.overview.getMutableProperties().set(props);
		
		this.overview.setSeverity(SeverityUtil.getWorstSeverity(this.bindings.values()));
		
		final DataViewChangePlain change = new DataViewChangePlain();
		change.setType(this.bindings.isEmpty() ? DataViewChange.Type.UNPOPULATED : DataViewChange.Type.POPULATED);
		change.setData(this.overview);
		
		// The change carries explicit null entries for keys that do not apply; e.g. with three
		// sources it holds sampleInterval=null and the count key set to "3".
		final Map<String, String> changeProps = Maps.newHashMap(props);
		if(this.bindings.size() > 1) {
			changeProps.put(DataViewProperties.DataView.sampleInterval.toString(), null);
			changeProps.put(DataViewOverview.COUNT_KEY, String.valueOf(this.bindings.size()));
		} else if(this.bindings.size() == 1) {
			changeProps.put(DataViewProperties.DataView.sampleInterval.toString(), this.getFirstBinding().getSource().getProperties().get(DataViewProperties.DataView.sampleInterval.toString()));
			changeProps.put(DataViewOverview.COUNT_KEY, null);
		} else {
			changeProps.put(DataViewProperties.DataView.sampleInterval.toString(), null);
			changeProps.put(DataViewOverview.COUNT_KEY, null);
		}
		change.setProperties(changeProps);
		return change;
	}

	private OverviewBinding getOrCreateBinding(final String sourceId) {
		final OverviewBinding ret;
		if(this.bindings.containsKey(sourceId)) {
			ret = this.bindings.get(sourceId);
		} else {
			// A new binding shares this map, the overview and the downstream callback with all the
			// other bindings.
			ret = new OverviewBinding(this.bindings, this.overview, this.callback);
			this.bindings.put(sourceId, ret);
		}
		return ret;
	}
	
	private OverviewBinding getFirstBinding() {
		// Called only when exactly one binding exists, so next() always has an element.
		return this.bindings.values().iterator().next();
	}
	
}
