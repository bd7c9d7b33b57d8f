package com.belritia.adapters;

import java.util.List;

/**
 * EnumAdapter provides the mechanism for translating enums between implementations
 * of Apis that use different enums.
 * 
 *
 * @param <S> The type of the first enum
 * @param <T> The type of the second enum
 */
public final class EnumAdapter<S extends Enum<S>, T extends Enum<T>> implements Adapter<S, T> {

	private final List<S> enum1List;
	private final List<T> enum2List;

	/**
	 * Construct an EnumAdapter with two lists of enums
	 * 
	 * Enums in the lists are referenced by ordinality so the lists
	 * must be the same size and align semantically, i.e. an enum at
	 * index 1 on the first list is related to a member of the second list
	 * at index 1.
	 * 
	 * @param enum1 The first enum
	 * @param enum2 The second enum
	 */
	public EnumAdapter(final List<S> enum1, final List<T> enum2) {
		// Checked only with assertions enabled; lists of differing size can make a lookup fail
		// with an index error.
		assert enum1.size() == enum2.size();
		this.enum1List = enum1;
		this.enum2List = enum2;
	}

	/* (non-Javadoc)
	 * @see com.belritia.adapters.Adapter#adapt(java.lang.Object)
	 */
	@Override
	public T adapt(final S e1) {
		assert e1 != null;
		// An enum absent from the first list gives index -1, and get then throws
		// IndexOutOfBoundsException.
		final int index = enum1List.indexOf(e1);
		return enum2List.get(index);
	}

	@Override
	public S adaptBack(final T e2) {
		assert e2 != null;
		// Same rule in reverse; with duplicates, the first match decides the result.
		final int index = enum2List.indexOf(e2);
		return enum1List.get(index);
	}

	public static <S extends Enum<S>, T extends Enum<T>> EnumAdapter<S, T> create(final List<S> enum1,
			final List<T> enum2) {
		return new EnumAdapter<S, T>(enum1, enum2);

	}

}
