/*
 * Renders a DataView as a boxed text table for debugging. Column widths are computed first from
 * the row header, column headers, row names and cell values. Each line is then built as a list of
 * padded fields joined by '|' or '+'. Headlines print on one line above the table, and a separator
 * line follows the header and every row.
 */
package com.belritia.activemodel.dataview;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.List;

/**
 * Simple class for printing the contents of a data view as a text table,
 * for the purpose of debugging.
 */
public final class DataViewPrinter {

	public static String printTable(final DataView view) {
		final StringBuilder out = new StringBuilder();
		// Widths must be known before any line is drawn, because every field in a column is padded
		// to the same width.
		final int[] colWidths = DataViewPrinter.getColumnWidths(view);
		
		// Headlines are joined by two spaces, e.g. [Load: 3]  [State: ok], with blank lines around
		// them.
		out.append("\n" + Joiner.on("  ").join(DataViewPrinter.getHeadlines(view)) + "\n\n");
		
		out.append('+' + Joiner.on('+').join(DataViewPrinter.getRow(colWidths)) + "+\n");
		out.append('|' + Joiner.on('|').join(DataViewPrinter.getRow(view.getRowHeader(), view.getColumnHeaders(), colWidths)) + "|\n");
		out.append('+' + Joiner.on('+').join(DataViewPrinter.getRow(colWidths)) + "+\n");
		
		for(final DataViewRow row : view.getRows()) {
			out.append('|' + Joiner.on('|').join(DataViewPrinter.getRow(row, colWidths)) + "|\n");
			out.append('+' + Joiner.on('+').join(DataViewPrinter.getRow(colWidths)) + "+\n");
		}
		
		return out.toString();
	}
	
	/**
	 * Separator line: one run of dashes per column, as long as that column's width.
	 */
	private static List<String> getRow(final int[] widths) {
		final List<String> ret = Lists.newArrayList();
		for(int i = 0; i < widths.length; i++) {
			ret.add(Strings.repeat("-", widths[i]));
		}
		return ret;
	}
	
	/**
	 * Header line: slot 0 holds the row header, and header i goes to column i + 1.
	 */
	private static List<String> getRow(final String rowHeader, final List<String> headers, final int[] widths) {
		final List<String> ret = Lists.newArrayList(DataViewPrinter.pad(rowHeader, widths[0]));
		for(int i = 0; i < headers.size(); i++) {
			ret.add(DataViewPrinter.pad(headers.get(i), widths[i + 1]));
		}
		return ret;
	}
	
	/**
	 * Data line: the row name fills column 0 and cell i fills column i + 1. A row with fewer cells
	 * than there are columns yields fewer fields.
	 */
	private static List<String> getRow(final DataViewRow row, final int[] widths) {
		final List<String> ret = Lists.newArrayList();
		ret.add(DataViewPrinter.pad(row.getName(), widths[0]));
		for(int i = 0; i < row.getCells().size(); i++) {
			ret.add(DataViewPrinter.pad(row.getCells().get(i).getValue(), widths[i + 1]));
		}
		return ret;
	}
	
	private static List<String> getHeadlines(final DataView view) {
		final List<String> ret = Lists.newArrayList();
		for(final DataViewHeadline headline : view.getHeadlines()) {
			ret.add('[' + headline.getName() + ": " + headline.getValue() + ']');
		}
		return ret;
	}
	
	private static int[] getColumnWidths(final DataView view) {
		// One column for row names, plus the larger of the header count and the widest row's cell
		// count, so every index used later is in range.
		int columnCount = 1 + view.getColumnHeaders().size();
		for(final DataViewRow row : view.getRows()) {
			if(1 + row.getCells().size() > columnCount) {
				columnCount = 1 + row.getCells().size();
			}
		}
		
		final int[] ret = new int[columnCount];
		
		// Prepare row header
		DataViewPrinter.padCompareAndSwap(ret, 0, view.getRowHeader());
		
		for(int i = 1; i <= view.getColumnHeaders().size(); i++) {
			// Prepare column headers
			DataViewPrinter.padCompareAndSwap(ret, i, view.getColumnHeaders().get(i - 1));
		}
		
		// Prepare data cells
		for(final DataViewRow row : view.getRows()) {
			DataViewPrinter.padCompareAndSwap(ret, 0, row.getName());
			for(int i = 1; i <= row.getCells().size(); i++) {
				DataViewPrinter.padCompareAndSwap(ret, i, row.getCells().get(i - 1).getValue());
			}
		}
		
		return ret;
	}
	
	private static void padCompareAndSwap(final int[] widths, final int index, final String newVal) {
		// Width is the text length plus one leading and one trailing space, e.g. "cpu" gives 5.
		// The column keeps the largest value seen.
		final int padVal = (1 + newVal.length()) + 1;
		if(padVal > widths[index]) {
			widths[index] = padVal;
		}
	}
	
	/**
	 * Prefixes one space and fills with spaces up to size. Input already at or beyond size is
	 * returned unpadded, not cut.
	 */
	private static String pad(final String input, final int size) {
		return Strings.padEnd(' ' + input, size, ' ');
	}
	
}
