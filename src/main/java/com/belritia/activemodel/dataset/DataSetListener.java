package com.belritia.activemodel.dataset;

/**
 * Callback used by clients of {@link DataSetService} to listen to events from a single
 * registered {@link com.belritia.openaccess.dataset.DataSet} and process appropriately
 *
 */
public interface DataSetListener
{

    /**
     * Called when an event is delivered for the data set
     * @param event never null
     */
    void onDataSetEvent(final DataSetEvent event);
}
