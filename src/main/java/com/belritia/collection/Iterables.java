package com.belritia.collection;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Queues;

import java.util.List;
import java.util.Queue;

public final class Iterables
{
    /**
     * Partition an iterable by a predicate.
     *
     * @param <D> the type of the iterable
     * @param iterable the iterable to partition
     * @param predicate the predicate on which to partition the iterable
     *
     * @return a pair of iterables where the left iterable is the longest prefix of the
     * original iterable that only contains elements that satisfy the provided
     * predicate, and where the right iterable is the remaining elements
     */
    public static <D> Pair<List<D>, List<D>> span(final Iterable<D> iterable, final Predicate<D> predicate)
    {
        // The input is copied once, so the iterable is read only a single time and later changes
        // to it are not seen.
        final Queue<D> q = Queues.newArrayDeque(iterable);

        final ImmutableList.Builder<D> taken = ImmutableList.builder();

        // Stops at the first failing element; later matching elements stay in the right list.
        while (!q.isEmpty() && predicate.apply(q.peek()))
        {
            taken.add(q.poll());
        }

        // Both lists are immutable copies.
        return new Pair<List<D>, List<D>>(taken.build(), ImmutableList.copyOf(q));
    }
    
    /**
     * Applies each predicate in turn to what the previous one left, e.g. [1,2,a,b,3] with isDigit
     * then isLetter gives [[1,2],[a,b],[3]]. Empty groups are skipped and any leftover forms a
     * last group.
     */
    public static <D> List<List<D>> span(final Iterable<D> iterable, final Iterable<Predicate<D>> predicates)
    {
        final ImmutableList.Builder<List<D>> groupedBuilder = ImmutableList.builder();
        List<D> curr = ImmutableList.copyOf(iterable);
        for (final Predicate<D> predicate : predicates)
        {
            final Pair<List<D>, List<D>> spanned = span(curr, predicate);
            if (!spanned.first().isEmpty())
            {
                groupedBuilder.add(spanned.first());
            }
            curr = spanned.second();
        }
        if (!curr.isEmpty())
        {
            groupedBuilder.add(curr);
        }
        return groupedBuilder.build();
    }
}
