package com.belritia.adapters;

/**
 * Adapts between two types of object of content
 * 
 * S type to adapt from, defined by the implementation T type to adapt to,
 * defined by the implementation
 */
public interface Adapter<S, T> {

	/**
	 * Adapts from S to T
	 * 
	 * @param source
	 *            the source object
	 * @return the adapted object
	 */
	T adapt(S source);

	/**
	 * Adapts to S from T
	 * 
	 * @param target
	 *            the target object
	 * @return the adapted object
	 */
	S adaptBack(T target);

}
