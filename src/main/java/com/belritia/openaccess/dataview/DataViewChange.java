/*
 * One change to a data view from one source id, with a type, a payload, row and column positions
 * and a severity; DataViewTracker opens a view on POPULATED and drops it on UNPOPULATED.
 */
package com.belritia.openaccess.dataview;

import com.belritia.openaccess.Data;
import com.belritia.openaccess.common.Severity;

/**
 * A change to a data view from one source.
 */
public interface DataViewChange extends Data {

    enum Type {
        POPULATED,
        UNPOPULATED,
        CELL_UPDATE,
        ROW_ADDED,
        ROW_REMOVED,
        HEADLINE_ADDED,
        HEADLINE_REMOVED,
        HEADLINE_UPDATED,
        SEVERITY_UPDATED
    }

    String getSourceId();

    Type getType();

    DataViewChangeData getData();

    int getRow();

    int getColumn();

    Severity getSeverity();
}
