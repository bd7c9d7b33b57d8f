package com.belritia.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter adapts a list of one type to a list of another type, using an
 * internal object adapter of the objects within these lists.
 * 
 *
 * @param <S>
 *            The type of the objects in the first list, this adapter will
 *            adapt from.
 * @param <T>
 *            The type of the objects in the second list, this adapter will
 *            adapt to.
 */
public final class ListAdapter<S, T> implements Adapter<List<S>, List<T>> {

	private final Adapter<S, T> adapter;

	/**
	 * Construct a ListAdapter that will adapt between S and T using the
	 * provided object adapter.
	 * 
	 * @param adapterParam
	 *            The object adapter that will translate between the two lists
	 */
	public ListAdapter(final Adapter<S, T> adapterParam) {
		this.adapter = adapterParam;
	}

	/**
	 * A null input gives a new empty list, not null; each element goes through the inner adapter
	 * in order.
	 */
	@Override
	public List<T> adapt(final List<S> fromTypeList) {

		final List<T> toTypeList = new ArrayList<T>();
		if (fromTypeList != null) {
			for (final S fromType : fromTypeList) {
				toTypeList.add(adapter.adapt(fromType));
			}
		}
		return toTypeList;
	}

	@Override
	public List<S> adaptBack(final List<T> toObjectList) {
		// Null gives an empty list here too, so adaptBack(adapt(null)) is empty and not null.
		final List<S> fromTypeList = new ArrayList<S>();
		if (toObjectList != null) {
			for (final T toType : toObjectList) {
				fromTypeList.add(adapter.adaptBack(toType));
			}
		}
		return fromTypeList;
	}

}
