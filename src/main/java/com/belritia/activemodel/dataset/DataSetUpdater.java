package com.belritia.activemodel.dataset;

import com.belritia.activemodel.core.ServiceUpdater;
import com.belritia.openaccess.dataset.DataSetChange;

/**
 * A component responsible for updating data sets that match its XPath query.
 *
 */
public interface DataSetUpdater extends ServiceUpdater<DataSetInternal, DataSetChange> {

    /**
     * Responds to a change event in the DataSet and processes it.
     */
    void update(final String path, final DataSetChange change);
}
