package com.belritia.openaccess.dataview;

/**
 * Property names of data views and their cells.
 */
public interface DataViewProperties {

    enum All {
        id
    }

    enum Cell {
        value,
        databaseLoggingState
    }

    enum DataView {
        sampleInterval,
        sampleInfo
    }
}
