/*
 * Forwards populateFromExistingData and update unchanged to the updater given at construction;
 * both methods are final, so subclasses cannot intercept them.
 */
package com.belritia.activemodel.plain.core;

import com.belritia.activemodel.core.ServiceUpdater;

/**
 * Delegating subclass for ServiceUpdater
 * 
 */
public abstract class DelegatingServiceUpdater<P, C> implements ServiceUpdater<P, C> {

    /**
     * Receives every call; nothing here checks it for null.
     */
    private final ServiceUpdater<P, C> actualUpdater;

    /**
     * Constructor
     * 
     * @param actualUpdaterParam
     *            The updater that this one delegates to
     */
    public DelegatingServiceUpdater(ServiceUpdater<P, C> actualUpdaterParam) {
        actualUpdater = actualUpdaterParam;
    }

    @Override
    public final void populateFromExistingData(String partId, P part) throws IllegalArgumentException {
        actualUpdater.populateFromExistingData(partId, part);
    }

    @Override
    public final void update(String partId, C change) {
        actualUpdater.update(partId, change);
    }

}
