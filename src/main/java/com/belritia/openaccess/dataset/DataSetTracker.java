/*
 * Holds the latest data set, starting empty, replaced by DataSetUpdater's result on each change.
 */
package com.belritia.openaccess.dataset;

import com.belritia.openaccess.common.DataTracker;

/**
 * Keeps a data set from its stream of changes.
 */
public final class DataSetTracker implements DataTracker<DataSet, DataSetChange> {

    /**
     * Volatile so the unsynchronised size and getDataSet see the latest set; update is
     * synchronized so changes apply one at a time.
     */
    private volatile DataSet dataSet = DataSetBuilder.builder().build();

    @Override
    public synchronized DataSet update(final DataSetChange change) {
        dataSet = DataSetUpdater.update(dataSet, change);
        return dataSet;
    }

    @Override
    public int size() {
        return dataSet.getItems().size();
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
