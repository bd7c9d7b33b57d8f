package com.belritia.activemodel.core;

import com.belritia.activemodel.dataset.DataSetService;
import com.belritia.activemodel.dataview.DataViewService;
import com.belritia.openaccess.Connection;

public interface ServiceFactory {

    /**
     * Create the DataView Service.
     * 
     * @return The created service.
     */
    public DataViewService createDataViewService();

    /**
     * Create the implementation of the DataSetService.
     * 
     * @return The DataSetService instance.
     */
    public DataSetService createDataSetService();

    /**
     * Creates the connection for the repository rather than reusing an existing one.
     */
    public Connection createOpenAccessConnection();
}
