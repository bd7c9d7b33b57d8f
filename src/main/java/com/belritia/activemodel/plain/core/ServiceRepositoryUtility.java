package com.belritia.activemodel.plain.core;

import com.belritia.activemodel.core.InternalServiceFactory;
import com.belritia.activemodel.core.InternalServiceRepository;

/**
 * This class contains some utility that is used with repositories for the plain model implementation
 * 
 */
public final class ServiceRepositoryUtility {

    /**
     * Helper method to set the model specific services in the repository using the given factory
     * 
     * @param factory
     *            the factory used for creating the services
     * @param repo
     *            the repository to set the services on
     * 
     * @return The repository passed to the method (for convenience)
     */
    public static <T extends InternalServiceRepository> T setModels(InternalServiceFactory factory, T repo) {
        // Overwrites all three model services and the connection with fresh ones from the factory;
        // a null service from the factory leaves the existing one in place, while a null
        // connection replaces the old one.
        repo.setDataViewService(factory.createDataViewService());
        repo.setStateTreeService(factory.createStateTreeService());
        repo.setDataSetService(factory.createDataSetService());
        repo.setOpenAccessConnection(factory.createOpenAccessConnection());
        return repo;
    }

}
