/*
 * Tracks one source data view inside the merged overview built by DataViewOverview. It keeps its
 * own copy of the source, updated from every incoming change, plus three maps from source
 * positions to overview positions for headlines, rows and columns. Cell, headline and row changes
 * are translated through these maps, applied to the shared overview, and re-emitted downstream
 * with overview indexes. Removals shift the maps of every binding in the shared map, so that map
 * must be the one holding all bindings.
 */
package com.belritia.activemodel.dataview;

import com.google.common.collect.Lists;
import com.belritia.activemodel.plain.dataview.DataViewCellPlain;
import com.belritia.activemodel.plain.dataview.DataViewChangePlain;
import com.belritia.activemodel.plain.dataview.DataViewPlain;
import com.belritia.activemodel.plain.dataview.DataViewRowPlain;
import com.belritia.activemodel.plain.dataview.DataViewUpdaterPlain;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.openaccess.Callback;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewProperties;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class OverviewBinding implements Callback<DataViewChange>, HasSeverity {
	
	private final DataViewPlain overview;
	private final Callback<DataViewChange> callback;
	private final Map<String, OverviewBinding> bindings;
	
	/**
	 * Copy of the source view; its column headers decide which overview column each cell lands in.
	 */
	private final DataViewPlain source = new DataViewPlain();
	
	/**
	 * headlineRef.get(i) is the overview index of source headline i; rowRef and colRef do the same
	 * for rows and columns.
	 */
	private final List<Integer> headlineRef = Lists.newArrayList();
	private final List<Integer> rowRef = Lists.newArrayList();
	private final List<Integer> colRef = Lists.newArrayList();
	
	public OverviewBinding(final Map<String, OverviewBinding> bindings, final DataViewPlain overview, final Callback<DataViewChange> callback) {
		this.bindings = bindings;
		this.overview = overview;
		this.callback = callback;
	}
	
	public DataViewInternal getSource() {
		return this.source;
	}
	
	@Override
	public Severity getSeverity() {
		return this.source.getSeverity();
	}
	
	@Override
	public void callback(final DataViewChange change) {
		// Apply updates to source
		DataViewUpdaterPlain.updateDataView(this.source, change);
		
		switch(change.getType()) {
			case CELL_UPDATE:
				this.updateCell(change);
				break;
			case HEADLINE_UPDATED:
				this.updateHeadline(change);
				break;
			case HEADLINE_ADDED:
				this.addHeadline((DataViewHeadline) change.getData());
				break;
			case HEADLINE_REMOVED:
				this.removeHeadline(change.getColumn());
				break;
			case ROW_ADDED:
				this.addRow((DataViewRow) change.getData(), change.getRow());
				break;
			case ROW_REMOVED:
				this.removeRow(change.getRow());
				break;
			// Population and severity changes are handled by DataViewOverview.
			default:
				// Nothing to do
		}
	}
	
	public List<Integer> getHeadlineRef() {
		return this.headlineRef;
	}
	
	public List<Integer> getRowRef() {
		return this.rowRef;
	}
	
	/**
	 * Adds any of this source's headers missing from the shared list and records where each one
	 * sits. For example, shared [a, b] and source [b, c] give shared [a, b, c] and colRef [1, 2].
	 */
	public void appendColumnHeaders(final List<String> currentHeaders) {
		this.colRef.clear();
		for(final String header : this.source.getColumnHeaders()) {
			if(!currentHeaders.contains(header)) {
				currentHeaders.add(header);
			}
			this.colRef.add(currentHeaders.indexOf(header));
		}
	}
	
	/**
	 * Must run after every binding has appended its headers, since rows are widened to the final
	 * overview header list. Headlines and rows are appended to the end of the overview, so the
	 * refs record consecutive positions.
	 */
	public void rebuildViewData() {
		this.headlineRef.clear();
		for(int headline = 0; headline < this.source.getHeadlines().size(); headline++) {
			final DataViewHeadline headlineObj = this.source.getHeadlines().get(headline);
			this.overview.getHeadlines().add(headlineObj);
			this.headlineRef.add(this.overview.getHeadlines().size() - 1);
		}
		
		this.rowRef.clear();
		for(int row = 0; row < this.source.getRows().size(); row++) {
			final DataViewRow rowObj = this.source.getRows().get(row);
			this.overview.getRows().add(OverviewBinding.createNewRow(this.source.getColumnHeaders(), this.overview.getColumnHeaders(), rowObj));
			this.rowRef.add(this.overview.getRows().size() - 1);
		}
	}
	
	private void updateCell(final DataViewChange change) {
		// Apply change to overview
		final int overviewRow = this.rowRef.get(change.getRow());
		final int overviewCol = this.colRef.get(change.getColumn());
		this.overview.getRows().get(overviewRow).getCells().set(overviewCol, (DataViewCell) change.getData());
		
		final DataViewChangePlain updateChange = new DataViewChangePlain();
		updateChange.setType(DataViewChange.Type.CELL_UPDATE);
		updateChange.setRow(overviewRow);
		updateChange.setColumn(overviewCol);
		updateChange.setData(change.getData());
		this.callback.callback(updateChange);
	}
	
	private void updateHeadline(final DataViewChange change) {
		final int overviewIx = this.headlineRef.get(change.getColumn());
		final DataViewHeadline updatedHeadline = (DataViewHeadline) change.getData();
		this.overview.getHeadlines().set(overviewIx, updatedHeadline);
		
		final DataViewChangePlain updateChange = new DataViewChangePlain();
		updateChange.setType(DataViewChange.Type.HEADLINE_UPDATED);
		updateChange.setColumn(overviewIx);
		updateChange.setData(updatedHeadline);
		this.callback.callback(updateChange);
	}
	
	private void addHeadline(final DataViewHeadline newHeadline) {
		// New headlines always go to the end of the overview, whatever their source position.
		final int newIndex = this.overview.getHeadlines().size();
		
		this.overview.getHeadlines().add(newHeadline);
		
		final DataViewChangePlain change = new DataViewChangePlain();
		change.setType(DataViewChange.Type.HEADLINE_ADDED);
		change.setData(newHeadline);
		change.setColumn(newIndex);
		this.headlineRef.add(newIndex);
		this.callback.callback(change);
	}
	
	private void removeHeadline(final int sourceIndex) {
		final int overviewIx = this.headlineRef.get(sourceIndex);
		
		// overviewIx is a primitive int, so this removes by position.
		this.overview.getHeadlines().remove(overviewIx);
		
		final DataViewChangePlain change = new DataViewChangePlain();
		change.setType(DataViewChange.Type.HEADLINE_REMOVED);
		change.setColumn(overviewIx);
		this.callback.callback(change);
		
		// sourceIndex is a primitive int, so this removes the entry at that position, not an
		// Integer of equal value.
		this.headlineRef.remove(sourceIndex);
		// Every binding, this one included, shifts refs above the removed slot down by one so they
		// keep pointing at the same headlines.
		for(final OverviewBinding binding : this.bindings.values()) {
			OverviewBinding.updateRef(binding.getHeadlineRef(), overviewIx);
		}
	}
	
	private void addRow(final DataViewRow sourceRow, final int sourceIx) {
		// Create a new row and append it to the overview
		final DataViewRowPlain newRow = OverviewBinding.createNewRow(this.source.getColumnHeaders(), this.overview.getColumnHeaders(), sourceRow);
		final int newIndex = this.overview.getRows().size();
		this.overview.getRows().add(newRow);
		
		final DataViewChangePlain change = new DataViewChangePlain();
		change.setType(DataViewChange.Type.ROW_ADDED);
		change.setData(newRow);
		change.setRow(newIndex);
		this.callback.callback(change);
		
		// Inserted at sourceIx so rowRef keeps source order, while the row itself was appended to
		// the overview. E.g. with 6 overview rows and rowRef [4, 5], adding source row 0 yields
		// [6, 4, 5].
		this.rowRef.add(sourceIx, newIndex);
	}
	
	private void removeRow(final int row) {
		// Get overview index and remove row
		final int overviewIx = this.rowRef.get(row);
		// overviewIx is a primitive int, so this removes by position.
		this.overview.getRows().remove(overviewIx);
		
		final DataViewChangePlain change = new DataViewChangePlain();
		change.setType(DataViewChange.Type.ROW_REMOVED);
		change.setRow(overviewIx);
		this.callback.callback(change);
		
		// Update references
		this.rowRef.remove(row);
		for(final OverviewBinding binding : this.bindings.values()) {
			OverviewBinding.updateRef(binding.getRowRef(), overviewIx);
		}
	}
	
	/**
	 * Decrements each reference greater than removedIx; e.g. removing overview row 2 turns [1, 3,
	 * 5] into [1, 2, 4].
	 */
	private static void updateRef(final List<Integer> ref, final int removedIx) {
		for(int i = 0; i < ref.size(); i++) {
			if(ref.get(i) > removedIx) {
				ref.set(i, ref.get(i) - 1);
			}
		}
	}
	
	private static DataViewRowPlain createNewRow(final List<String> sourceCols, final List<String> overviewCols, final DataViewRow sourceRow) {
		final DataViewRowPlain newRow = new DataViewRowPlain();
		newRow.setId(sourceRow.getId());
		newRow.setName(sourceRow.getName());
		// Arrays.asList over a fresh array gives a fixed-size list of nulls, one per overview
		// column; set works on it but add does not.
		final List<DataViewCell> cells = Arrays.asList(new DataViewCell[overviewCols.size()]);
		for(int col = 0; col < sourceCols.size(); col++) {
			final String sourceCol = sourceCols.get(col);
			// Each source cell goes to the overview column with the same header name; this relies
			// on every source header already being in the overview list.
			cells.set(overviewCols.indexOf(sourceCol), sourceRow.getCells().get(col));
		}
		// Columns this source lacks get an empty cell with a blank id and value instead of null.
		for(int cellIx = 0; cellIx < cells.size(); cellIx++) {
			if(cells.get(cellIx) == null) {
				final DataViewCellPlain emptyCell = new DataViewCellPlain();
				emptyCell.getMutableProperties().put(DataViewProperties.All.id, "");
				emptyCell.getMutableProperties().put(DataViewProperties.Cell.value, "");
				cells.set(cellIx, emptyCell);
			}
		}
		newRow.setCells(cells);
		return newRow;
	}
}
