/*
 * Holds two values in final fields with null-tolerant equality on both elements, a hash computed
 * through HashCodeUtil from both, and a string form built on first use and then cached.
 */
package com.belritia.collection;

import com.belritia.hash.HashCodeUtil;

public final class Pair<K, V>
{
    private final K first;
    private final V second;
    /**
     * Filled on the first toString call and reused after that, so it reflects the elements' string
     * forms at that moment.
     */
    private String string;

    public Pair(final K firstParam, final V secondParam)
    {
        this.first = firstParam;
        this.second = secondParam;
    }

    public static <K, V> Pair<K, V> of(final K firstParam, final V secondParam)
    {
        return new Pair<K, V>(firstParam, secondParam);
    }

    public K first()
    {
        return first;
    }

    public V second()
    {
        return second;
    }

    @Override
    public String toString()
    {
        if (this.string == null)
        {
            // For example, first 1 and second null give "<1,null>".
            this.string = "<" + first + "," + second + ">";
        }
        return this.string;
    }

    @Override
    public int hashCode()
    {
        return HashCodeUtil.hash(new Object[]{first, second});
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Pair)
        {
            // The raw cast makes type arguments irrelevant, so Pair.of(1, "a") equals any other
            // Pair of 1 and "a".
            final Pair<? extends Object, ? extends Object> otherPair = (Pair)obj;

            // Two nulls count as equal; otherwise this pair's element decides through its own
            // equals.
            final boolean firstEquals = (first == null && otherPair.first == null) ||
                (first != null && first.equals(otherPair.first));

            final boolean secondEquals = (second == null && otherPair.second == null) ||
                (second != null && second.equals(otherPair.second));

            return firstEquals && secondEquals;
        }
        else
        {
            return false;
        }
    }
}
