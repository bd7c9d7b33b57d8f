package com.belritia.activemodel.core;

import com.belritia.activemodel.dataset.DataSetEvent;
import com.belritia.activemodel.dataview.DataViewEvent;
import com.belritia.openaccess.Connection;
import com.belritia.startable.Startable;

/**
 * The base interface for all ServiceRepository implementations
 */
public interface ServiceRepository extends Startable {

    /**
     * Get the DataView stream service from the repository.
     * 
     * @return The DataView stream service
     */
    public StreamService<DataViewEvent> getDataViewStreamService();

    /**
     * Gives the streaming view of dataset events.
     */
    public StreamService<DataSetEvent> getDataSetStreamService();

    /**
     * Returns the connection set up through the internal repository.
     */
    public Connection getOpenAccessConnection();

}
