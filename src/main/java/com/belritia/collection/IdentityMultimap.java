/*
 * Multimap that compares values by reference, while keys keep ordinary equals and hashCode. Each
 * value is wrapped with Guava's identity Equivalence before it goes into a LinkedHashMultimap, and
 * the wrap, unwrap and unwrapEntry functions convert on the way in and out. Value-returning
 * methods hand back Collections2 or Maps transforms over the backing multimap, so they are live
 * views that unwrap lazily, not copies. Key-side calls such as keySet and keys pass straight
 * through to the backing store.
 */
package com.belritia.collection;

import com.google.common.base.Equivalence;
import com.google.common.base.Equivalence.Wrapper;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multiset;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class IdentityMultimap<K, V> implements Multimap<K, V>
{
    /**
     * Used by putAll and replaceValues to wrap incoming iterables lazily, element by element.
     */
    private final Function<V, Wrapper<V>> wrap = new Function<V, Wrapper<V>>()
    {
        @Override
        public Wrapper<V> apply(final V input)
        {
            return Equivalence.identity().wrap(input);
        }
    };
    /**
     * Applied by every value view so callers see plain values, never wrappers.
     */
    private final Function<Wrapper<V>, V> unwrap = new Function<Wrapper<V>, V>()
    {
        @Override
        public V apply(final Wrapper<V> input)
        {
            return input.get();
        }
    };
    private final Function<Map.Entry<K, Wrapper<V>>, Map.Entry<K, V>> unwrapEntry = new Function<Map.Entry<K, Wrapper<V>>, Map.Entry<K, V>>()
    {
        @Override
        public Map.Entry<K, V> apply(final Map.Entry<K, Wrapper<V>> input)
        {
            // The entry reads through to the backing entry on each call; setValue rewraps the new
            // value and returns the value passed in.
            return new Map.Entry<K, V>()
            {
                @Override
                public K getKey()
                {
                    return input.getKey();
                }

                @Override
                public V getValue()
                {
                    return input.getValue().get();
                }

                @Override
                public V setValue(final V value)
                {
                    input.setValue(Equivalence.identity().wrap(value));
                    return value;
                }
            };
        }
    };
    /**
     * A LinkedHashMultimap keeps insertion order and stores each key and wrapped value pair once.
     * The same object put twice under one key is kept once, while two equal but distinct objects
     * are both kept.
     */
    private final Multimap<K, Wrapper<V>> data;

    public static <K, V> IdentityMultimap<K, V> create()
    {
        return new IdentityMultimap<K, V>();
    }

    public IdentityMultimap()
    {
        data = LinkedHashMultimap.create();
    }

    @Override
    public int size()
    {
        return data.size();
    }

    @Override
    public boolean isEmpty()
    {
        return data.isEmpty();
    }

    @Override
    public boolean containsKey(final Object key)
    {
        return data.containsKey(key);
    }

    @Override
    public boolean containsValue(final Object value)
    {
        // Wrapping the argument makes this true only for the very same instance; an equal but
        // distinct object gives false.
        return data.containsValue(Equivalence.identity().wrap(value));
    }

    @Override
    public boolean containsEntry(final Object key, final Object value)
    {
        return data.containsEntry(key, Equivalence.identity().wrap(value));
    }

    @Override
    public boolean put(final K key, final V value)
    {
        return data.put(key, Equivalence.identity().wrap(value));
    }

    @Override
    public boolean remove(final Object key, final Object value)
    {
        // As in containsValue, only the same instance is removed.
        return this.data.remove(key, Equivalence.identity().wrap(value));
    }

    @Override
    public boolean putAll(final K key, final Iterable<? extends V> values)
    {
        return data.putAll(key, com.google.common.collect.Iterables.transform(values, this.wrap));
    }

    @Override
    public boolean putAll(final Multimap<? extends K, ? extends V> multimap)
    {
        // Goes through put so each value gets wrapped; the result is true if at least one put
        // changed the map.
        int mutations = 0;
        for (final Map.Entry<? extends K, ? extends V> entry : multimap
                .entries())
        {
            if (this.put(entry.getKey(), entry.getValue()))
            {
                ++mutations;
            }
        }
        return mutations > 0;
    }

    @Override
    public Collection<V> replaceValues(final K key, final Iterable<? extends V> values)
    {
        // The returned collection holds the old values that were replaced, unwrapped lazily.
        return Collections2.transform(this.data.replaceValues(key, com.google.common.collect.Iterables.transform(values, this.wrap)), this.unwrap);
    }

    @Override
    public Collection<V> removeAll(final Object key)
    {
        return Collections2.transform(this.data.removeAll(key), this.unwrap);
    }

    @Override
    public void clear()
    {
        this.data.clear();
    }

    @Override
    public Collection<V> get(final K key)
    {
        // A live view of the key's values, empty for an absent key, reflecting later puts and
        // removes.
        return Collections2.transform(this.data.get(key), this.unwrap);
    }

    @Override
    public Set<K> keySet()
    {
        return this.data.keySet();
    }

    @Override
    public Multiset<K> keys()
    {
        return this.data.keys();
    }

    @Override
    public Collection<V> values()
    {
        return Collections2.transform(this.data.values(), this.unwrap);
    }

    @Override
    public Collection<Map.Entry<K, V>> entries()
    {
        // Each entry is converted by unwrapEntry when accessed, so setValue on it writes through
        // to the backing store.
        return Collections2.transform(this.data.entries(), this.unwrapEntry);
    }

    @Override
    public Map<K, Collection<V>> asMap()
    {
        // Each key's value collection in the map view is itself an unwrapping transform over the
        // backing collection.
        return Maps.transformEntries(
            this.data.asMap(),
            new Maps.EntryTransformer<K, Collection<Wrapper<V>>, Collection<V>>()
            {
                @Override
                public Collection<V> transformEntry(final K key, final Collection<Wrapper<V>> value)
                {
                    return Collections2.transform(value, IdentityMultimap.this.unwrap);
                }
            });
    }
}
