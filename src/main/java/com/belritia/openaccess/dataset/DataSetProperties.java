/*
 * Enum constants whose names serve as item property keys; DataSetItemBuilder.path stores under
 * All.path, key "path".
 */
package com.belritia.openaccess.dataset;

/**
 * Property names of data set items.
 */
public interface DataSetProperties {

    enum All {
        path,
        type
    }

    enum Cell {
        value,
        databaseLogging
    }

    interface Gateway {

        enum databaseConnectionStateValue {
            connected,
            disconnected
        }
    }
}
