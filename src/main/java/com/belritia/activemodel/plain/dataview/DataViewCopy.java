/*
 * Builds DataViewPlain copies of any DataView. Headlines, rows and cells are rebuilt as new plain
 * objects with their own lists and property stores, while severity, headers and id are passed
 * across through setters. Each cell and headline copy puts value, severity, snoozed and inactive
 * from the source's getters, then applies the source's property map. dataViewCopy and
 * dataViewClientCopy run identical steps and so build the same structure for the same input.
 */
package com.belritia.activemodel.plain.dataview;

import com.google.common.collect.Lists;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewProperties;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.List;

public final class DataViewCopy {

	public static DataViewPlain dataViewCopy(final DataView dataView) {
		final DataViewPlain newView = new DataViewPlain();
		// Lists are presized from the source's counts, since every element is copied.
		final List<DataViewHeadline> headlines = Lists.newArrayListWithCapacity(dataView.getHeadlines().size());
		for (DataViewHeadline headline : dataView.getHeadlines()) {
			headlines.add(headlineCopy(headline));
		}
		newView.setHeadlines(headlines);

		final List<DataViewRow> rows = Lists.newArrayListWithCapacity(dataView.getRows().size());
		for (DataViewRow row : dataView.getRows()) {
			rows.add(rowCopy(row));
		}
		newView.setRows(rows);
		newView.setSeverity(dataView.getSeverity());
		newView.setRowHeader(dataView.getRowHeader());
		newView.setColumnHeaders(dataView.getColumnHeaders());
		newView.setId(dataView.getId());
		// View properties are applied after the setters above.
		newView.getMutableProperties().set(dataView.getProperties());

		return newView;
	}

	public static DataViewPlain dataViewClientCopy(final DataView dataView) {
		final DataViewPlain newView = new DataViewPlain();
		final List<DataViewHeadline> headlines = Lists.newArrayListWithCapacity(dataView.getHeadlines().size());
		for (DataViewHeadline headline : dataView.getHeadlines()) {
			headlines.add(headlineCopy(headline));
		}
		newView.setHeadlines(headlines);

		final List<DataViewRow> rows = Lists.newArrayListWithCapacity(dataView.getRows().size());
		for (DataViewRow row : dataView.getRows()) {
			rows.add(rowCopy(row));
		}
		newView.setRows(rows);
		newView.setSeverity(dataView.getSeverity());
		newView.setRowHeader(dataView.getRowHeader());
		newView.setColumnHeaders(dataView.getColumnHeaders());
		newView.setId(dataView.getId());
		newView.getMutableProperties().set(dataView.getProperties());

		return newView;
	}


	/**
	 * Name goes in through setName, which writes it into the same property store.
	 */
	public static DataViewHeadline headlineCopy(final DataViewHeadline headline) {
		final DataViewHeadlinePlain headlineCopy = new DataViewHeadlinePlain();
		headlineCopy.getMutableProperties().put(DataViewProperties.Cell.value, headline.getValue());
		headlineCopy.setName(headline.getName());
		headlineCopy.getMutableProperties().put(DataProperties.All.severity, headline.getSeverity());
		headlineCopy.getMutableProperties().put(DataProperties.All.snoozed, headline.isSnoozed());
		// Stores the inverse of isActive, because the plain cell reads active as not inactive, so
		// the flag round-trips.
		headlineCopy.getMutableProperties().put(DataProperties.All.inactive, !headline.isActive());
		headlineCopy.getMutableProperties().put(DataViewProperties.All.id, headline.getId());
		// set runs after the individual puts, so wherever it writes a key put above, the source
		// map's entry is applied last.
		headlineCopy.getMutableProperties().set(headline.getProperties());
		return headlineCopy;
	}

	/**
	 * Copies every cell through cellCopy, plus the row's id and name.
	 */
	public static DataViewRow rowCopy(final DataViewRow row) {
		final DataViewRowPlain rowCopy = new DataViewRowPlain();
		final List<DataViewCell> cells = Lists.newArrayListWithCapacity(row.getCells().size());
		for (DataViewCell cell : row.getCells()) {
			cells.add(cellCopy(cell));
		}
		rowCopy.setCells(cells);
		rowCopy.setId(row.getId());
		rowCopy.setName(row.getName());
		return rowCopy;
	}

	/**
	 * Unlike headlineCopy, no id is put here, so the copy's id is only what the source's property
	 * map carries.
	 */
	public static DataViewCell cellCopy(final DataViewCell cell) {
		final DataViewCellPlain cellCopy = new DataViewCellPlain();
		cellCopy.getMutableProperties().put(DataViewProperties.Cell.value, cell.getValue());
		cellCopy.getMutableProperties().put(DataProperties.All.severity, cell.getSeverity());
		cellCopy.getMutableProperties().put(DataProperties.All.snoozed, cell.isSnoozed());
		cellCopy.getMutableProperties().put(DataProperties.All.inactive, !cell.isActive());
		cellCopy.getMutableProperties().set(cell.getProperties());
		return cellCopy;
	}

}
