package com.belritia.activemodel.plain.dataset;

import com.belritia.activemodel.dataset.DataSetEvent;
import com.belritia.openaccess.dataset.DataSet;
import com.belritia.openaccess.dataset.DataSetChange;

/**
 *         A Data set event is published when a data set has had a change made to it
 */
public final class DataSetEventPlain implements DataSetEvent {

    private final DataSet list;
    private final DataSetChange change;

    /**
     * Constructor
     * 
     * @param listParam
     *            the data set that has been updated
     * @param changeParam
     *            the change that has been made to the list
     */
    public DataSetEventPlain(DataSet listParam, DataSetChange changeParam) {
        list = listParam;
        change = changeParam;
    }

    @Override
    public DataSet getSource() {
        return list;
    }

    @Override
    public DataSetChange getChange() {
        return change;
    }

    @Override
    public String toString() {
        // Calls change.getType(), so a null change throws here.
        return "DataSetEvent - " + change.getType() + " - " + change.getItems();
    }

}
