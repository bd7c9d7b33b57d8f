/*
 * Wraps a list in a Guava ForwardingList that prints a fixed label to standard output before
 * forwarding each overridden call. A label prints only when the call's category is in the trace
 * set chosen at creation. Mutator covers add, addAll, remove, set, removeAll, retainAll and clear;
 * Accessor covers get, indexOf, lastIndexOf, the iterators, subList, size, isEmpty, contains,
 * containsAll and toArray. The label is printed before delegating, so a call that throws still
 * shows up in the output.
 */
package com.belritia.collection;

import com.google.common.collect.ForwardingList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * The ListTracer class is useful for identifying how lists are being
 * manipulated.
 *
 * <pre>
List<Integer> myList = new LinkedList<Integer>();

List<Integer> traceList = ListTracer.traceList(myList);
</pre>
 *
 * @param <E> The element type.
 */
public final class ListTracer<E> extends ForwardingList<E>
{
    /**
     * The list trace types.
     */
    public static enum Trace
    {
        /**
         * Calls that change the list.
         */
        Mutator,
        /**
         * Calls that read the list, including size and iterator creation.
         */
        Accessor
    }

    /** The wrapped list. */
    private final List<E> delegate;

    /** The trace type. */
    private final Set<Trace> trace;

    /**
     *  Constructor.  Private so instances are only created by the
     * traceList methods.
     */
    private ListTracer(final List<E> delegate, final Set<Trace> trace)
    {
        // Stored as given, so changes made directly on the wrapped list bypass tracing but still
        // show through this view.
        this.delegate = delegate;
        // An immutable set built in traceList, so the traced categories are fixed for the life of
        // the tracer.
        this.trace = trace;
    }

    /**
     * Return a trace list.  All mutators (add, remove, set) and accessors (get,
     * indexOf, lastIndexOf, iterator, listIterator, sublist) are traced.
     *
     * @param <E> The list element type.
     * @param list The list to be traced.
     *
     * @return The traced list.
     */
    public static <E> ListTracer<E> traceList(final List<E> list)
    {
        return traceList(list, Trace.Mutator, Trace.Accessor);
    }
    /**
     * Return a trace list.
     *
     * @param <E> The list element type.
     * @param list The list to be traced.
     * @param trace The list of types to trace.
     *
     * @return The traced list.
     */
    public static <E> ListTracer<E> traceList(final List<E> list, final Trace...trace)
    {
        // An empty trace array yields an empty set, so nothing prints; repeated categories
        // collapse into one entry.
        return new ListTracer<E>(list, ImmutableSet.copyOf(trace));
    }

    @Override
    protected List<E> delegate()
    {
        // Every super call in the overrides below ends up forwarding to this list.
        return delegate;
    }

    // ----------------------------------------
    // Mutator trace
    @Override
    public void add(int index, E element)
    {
        if (trace.contains(Trace.Mutator))
        {
            // This label differs from the add(E) overload's, so the output shows which form was
            // used.
            System.out.println("List.add(int, E)");
        }
        super.add(index, element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.addAll(int, Collection<E>)");
        }
        return super.addAll(index, elements);
    }

    @Override
    public E remove(int index)
    {
        if (trace.contains(Trace.Mutator))
        {
            // Prints List.remove, while the Object overload prints List.remove(Object), so the two
            // forms stay distinguishable.
            System.out.println("List.remove");
        }
        return super.remove(index);
    }

    @Override
    public E set(int index, E element)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.set");
        }
        return super.set(index, element);
    }

    @Override
    public boolean removeAll(Collection<?> collection)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.removeAll");
        }
        // One label per call, however many elements the collection holds.
        return super.removeAll(collection);
    }

    @Override
    public boolean add(E element)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.add(E)");
        }
        return super.add(element);
    }

    @Override
    public boolean remove(Object object)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.remove(Object)");
        }
        return super.remove(object);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.addAll(Collection<E>)");
        }
        // A single label is printed for the whole collection, not one per added element.
        return super.addAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection)
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.retainAll");
        }
        return super.retainAll(collection);
    }

    @Override
    public void clear()
    {
        if (trace.contains(Trace.Mutator))
        {
            System.out.println("List.clear");
        }
        super.clear();
    }

    // ----------------------------------------
    // Accessor trace
    @Override
    public E get(int index)
    {
        if (trace.contains(Trace.Accessor))
        {
            // Loops that call get each pass print once per element read.
            System.out.println("List.get");
        }
        return super.get(index);
    }

    @Override
    public int indexOf(Object element)
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.indexOf");
        }

        return super.indexOf(element);
    }

    @Override
    public int lastIndexOf(Object element)
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.lastIndexOf");
        }
        return super.lastIndexOf(element);
    }

    @Override
    public ListIterator<E> listIterator()
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.listIterator");
        }
        return super.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int index)
    {
        if (trace.contains(Trace.Accessor))
        {
            // Prints the same label as the no-argument overload, so the output cannot tell the two
            // apart.
            System.out.println("List.listIterator");
        }
        return super.listIterator(index);
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex)
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.subList");
        }
        // The sublist comes from the delegate, so calls made on it are not traced.
        return super.subList(fromIndex, toIndex);
    }

    @Override
    public Iterator<E> iterator()
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.iterator");
        }
        // The returned iterator comes from the delegate, so its own next and remove calls print
        // nothing.
        return super.iterator();
    }

    @Override
    public int size()
    {
        if (trace.contains(Trace.Accessor))
        {
            // Counted as an accessor, so a loop that checks size on each pass prints on every
            // check.
            System.out.println("List.size");
        }
        return super.size();
    }

    @Override
    public boolean isEmpty()
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.isEmpty");
        }
        return super.isEmpty();
    }

    @Override
    public boolean contains(Object object)
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.contains");
        }
        return super.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection)
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.containsAll");
        }
        return super.containsAll(collection);
    }

    @Override
    public Object[] toArray()
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.toArray");
        }
        return super.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array)
    {
        if (trace.contains(Trace.Accessor))
        {
            System.out.println("List.toArray(T[])");
        }
        // The typed overload has its own label, so the two toArray forms can be told apart.
        return super.toArray(array);
    }
}
