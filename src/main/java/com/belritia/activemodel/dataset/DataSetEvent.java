package com.belritia.activemodel.dataset;

import com.belritia.activemodel.core.Event;
import com.belritia.openaccess.dataset.DataSet;
import com.belritia.openaccess.dataset.DataSetChange;

/**
 * A change event that can be received when the data set changes.
 *
 */
public interface DataSetEvent extends Event<DataSet> {

    /**
     * The changed {@link DataSet}.
     * @return the DataSet instance that was affected
     */
    DataSet getSource();

    /**
     * @return the change
     */
    DataSetChange getChange();

}
