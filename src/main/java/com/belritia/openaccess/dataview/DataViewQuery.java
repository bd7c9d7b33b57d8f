package com.belritia.openaccess.dataview;

import com.belritia.openaccess.common.AbstractQuery;

/**
 * Streams the changes of the data views that match an XPath ending in dataview.
 */
public final class DataViewQuery extends AbstractQuery<DataViewChange> {

    public static final long serialVersionUID = 1L;

    private DataViewQuery(final String path) {
        super(path);
    }

    public static DataViewQuery create(final String path) {
        return new DataViewQuery(path);
    }

    @Override
    public Class<DataViewChange> getDataType() {
        return DataViewChange.class;
    }
}
