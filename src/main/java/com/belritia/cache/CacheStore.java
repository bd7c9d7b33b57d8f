/*
 * Creates or destroys a backing store as a whole and hands out named Cache instances.
 */
package com.belritia.cache;

public interface CacheStore
{
    public void create() throws Exception;

    public boolean exists();
    
    public void destroyCache() throws Exception;

    public Cache getCache(String name) throws Exception;
}
