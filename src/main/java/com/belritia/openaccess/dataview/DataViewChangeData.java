package com.belritia.openaccess.dataview;

/**
 * What a data view change carries: a view, a row, a cell or a headline.
 */
public interface DataViewChangeData {
}
