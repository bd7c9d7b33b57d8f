/*
 * Store of objects addressed by string keys, with lookup, insertion, removal, membership test and
 * key iteration.
 */
package com.belritia.cache;

import java.util.Iterator;

public interface Cache
{
    public Object get(String key);
    
    public void put(String key, Object value);
    
    public void remove(String key);

    public boolean containsKey(String key);

    public Iterator<String> keyIterator();
}
