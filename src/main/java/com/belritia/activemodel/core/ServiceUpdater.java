package com.belritia.activemodel.core;

public interface ServiceUpdater<T, C> {

    /**
     * Apply a change to the specified object. The object should already exist in the service.
     *
     * @param objId The id of the object that the changes should be applied to.
     * @param change The changes to apply to the object.
     *
     * @throws IllegalArgumentException If there is no object with that id stored in the service.
     */
    void update(String objId, C change);
    
    /**
     * Populate an empty object with already found data prior to it being regsistered with the service.
     * <p/>
     * Values from the object will be added even the service already has values based on the given id. So this should only
     * be used for content from an empty object.
     *
     * @param objId The id of the object currently visible in the service.
     * @param object The object holding data that should be in the service.
     *
     * @throws IllegalArgumentException If there is no object with that id stored in the service.
     */
    public void populateFromExistingData(String objId, T object) throws IllegalArgumentException;
}
