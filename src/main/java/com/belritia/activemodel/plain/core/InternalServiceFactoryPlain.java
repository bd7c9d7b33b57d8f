/*
 * Creates the plain data view, state tree and data set services, each call returning a fresh
 * instance, and supplies no OpenAccess connection. ServiceRepositoryUtility.setModels calls all
 * four methods to fill a repository.
 */
package com.belritia.activemodel.plain.core;

import com.belritia.activemodel.core.InternalServiceFactory;
import com.belritia.activemodel.dataset.DataSetService;
import com.belritia.activemodel.dataview.DataViewService;
import com.belritia.activemodel.plain.dataset.DataSetServicePlain;
import com.belritia.activemodel.plain.dataview.DataViewServicePlain;
import com.belritia.activemodel.plain.statetree.StateTreeServicePlain;
import com.belritia.activemodel.statetree.StateTreeService;
import com.belritia.openaccess.Connection;

/**
 * Factory class that exposes the plain model internals
 * 
 */
public final class InternalServiceFactoryPlain implements InternalServiceFactory {

    @Override
    public DataViewService createDataViewService() {
        return new DataViewServicePlain();
    }

    @Override
    public StateTreeService createStateTreeService() {
        return new StateTreeServicePlain();
    }

    @Override
    public DataSetService createDataSetService() {
        return new DataSetServicePlain();
    }

    /**
     * Returns null. Passed through setModels to setOpenAccessConnection, this null replaces any
     * connection the repository already held, because that setter assigns without a null check.
     */
    @Override
    public Connection createOpenAccessConnection() {
        // No connection is created by default
        return null;
    }

}
