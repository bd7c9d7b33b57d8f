package com.belritia.activemodel.plain.core;

import com.belritia.activemodel.core.Service;
import com.belritia.activemodel.core.ServiceUpdater;

/**
 * Convenient subclass for services that have to delegate one of its concerns to another service
 * 
 */
public abstract class DelegatingService<P, C> implements Service<P, C> {

    /**
     * Both final methods forward to this service; subclasses supply only the remaining Service
     * methods.
     */
    private final Service<P, C> service;

    /**
     * Constructor
     * 
     * @param actualService
     *            The Service that actually does the work
     */
    public DelegatingService(Service<P, C> actualService) {
        service = actualService;
    }

    @Override
    public final ServiceUpdater<P, C> getUpdater() {
        return service.getUpdater();
    }

    @Override
    public final boolean isRegistered(P t) {
        return service.isRegistered(t);
    }

}
