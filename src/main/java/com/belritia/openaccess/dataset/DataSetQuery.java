package com.belritia.openaccess.dataset;

import com.belritia.openaccess.common.AbstractQuery;

/**
 * Streams the changes of the data set items that match an XPath.
 */
public final class DataSetQuery extends AbstractQuery<DataSetChange> {

    public static final long serialVersionUID = 1L;

    private DataSetQuery(final String path) {
        super(path);
    }

    public static DataSetQuery create(final String path) {
        return new DataSetQuery(path);
    }

    @Override
    public Class<DataSetChange> getDataType() {
        return DataSetChange.class;
    }
}
