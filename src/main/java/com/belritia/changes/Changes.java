/*
 * Records the keys added, removed and updated between two states and renders them as a short count
 * summary or a line-per-key listing. Both constructors keep only unmodifiable views of their
 * inputs, so callers cannot change the lists through the getters. The null checks are asserts and
 * run only when assertions are enabled.
 */
package com.belritia.changes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Changes<K>
{
    private final List<K> added;
    private final List<K> removed;
    private final List<K> updated;

    public Changes(K[] added, K[] removed, K[] updated)
    {
        assert added != null;
        assert removed != null;
        assert updated != null;

        // Arrays.asList is backed by the given array, so later writes to the caller's array show
        // through this view.
        this.added = Collections.unmodifiableList(Arrays.asList(added));
        this.removed = Collections.unmodifiableList(Arrays.asList(removed));
        this.updated = Collections.unmodifiableList(Arrays.asList(updated));
    }

    public Changes(List<K> added, List<K> removed, List<K> updated)
    {
        assert added != null;
        assert removed != null;
        assert updated != null;

        // The caller's lists are wrapped, not copied, so later changes to those lists appear here.
        this.added = Collections.unmodifiableList(added);
        this.removed = Collections.unmodifiableList(removed);
        this.updated = Collections.unmodifiableList(updated);
    }

    public List<K> getAdded()
    {
        return added;
    }

    public List<K> getRemoved()
    {
        return removed;
    }

    public List<K> getUpdated()
    {
        return updated;
    }

    public boolean hasAdded()
    {
        return !added.isEmpty();
    }

    public boolean hasRemoved()
    {
        return !removed.isEmpty();
    }

    public boolean hasUpdated()
    {
        return !updated.isEmpty();
    }

    public boolean isEmpty()
    {
        return (added.isEmpty() && removed.isEmpty() && updated.isEmpty());
    }

    @Override
    public String toString()
    {
        StringBuilder strbuff = new StringBuilder();
        // For example, 2 added and 1 updated gives "2 Added,1 Updated"; only removed changes gives
        // "1 Removed,", keeping the comma that follows each non-final part.
        if (isEmpty())
        {
            strbuff.append("Empty");
        }
        else
        {
            if (added != null && !added.isEmpty())
            {
                strbuff.append(added.size());
                strbuff.append(" Added,");
            }

            if (removed != null && !removed.isEmpty())
            {
                strbuff.append(removed.size());
                strbuff.append(" Removed,");
            }

            if (updated != null && !updated.isEmpty())
            {
                strbuff.append(updated.size());
                strbuff.append(" Updated");
            }
        }
        return strbuff.toString();
    }

    /**
     * Unlike toString, this returns an empty string when there are no changes.
     */
    public String toVerboseString()
    {
        StringBuilder strbuff = new StringBuilder();

        if (added != null && !added.isEmpty())
        {
            strbuff.append(toVerboseString("Added", added));
        }

        if (removed != null && !removed.isEmpty())
        {
            strbuff.append(toVerboseString("Removed", removed));
        }

        if (updated != null && !updated.isEmpty())
        {
            strbuff.append(toVerboseString("Updated", updated));
        }

        return strbuff.toString();
    }

    /**
     * Writes a heading line, then one tab-indented line per key using its string form; for
     * example, ("Added", [a, b]) gives "Added\n\ta\n\tb\n".
     */
    private String toVerboseString(String strPrepend, List<K> listk)
    {
        StringBuilder strbuff = new StringBuilder();
        strbuff.append(strPrepend);
        strbuff.append("\n");
        for (K k : listk)
        {
            strbuff.append("\t");
            strbuff.append(k);
            strbuff.append("\n");
        }

        return strbuff.toString();
    }
}
