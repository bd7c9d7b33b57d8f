package com.belritia.activemodel.core;

import com.belritia.activemodel.common.Registerable;
import com.belritia.startable.Startable;

/**
 * The common base interface for all ActiveModel services.
 *
 * @param <T> The type of value consumed by this service.
 * @param <C> The type of change associated with the service.
 */
public interface Service<T, C> extends Startable, Registerable<T> {

    /**
     * Create an object of type T that can be registered with the service.
     * <p/>
     * The result should be ensured to be empty, it is never be visible through the service until it is registered
     * even if some partial data is set.
     *
     * @return An object of the specified type.
     */
    public T create();

    /**
     * Updater used to apply changes of type C to objects of type T held by this service.
     */
    public ServiceUpdater<T, C> getUpdater();
}
