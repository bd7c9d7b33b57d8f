package com.belritia.openaccess.dataview;

/**
 * A named headline cell of a data view.
 */
public interface DataViewHeadline extends DataViewCell {

    String getName();
}
