/*
 * Static helpers that convert between int arrays and Integer lists and build a rows-by-cols list
 * of lists filled with nulls. Others turn a null argument into an empty or new list, or make Guava
 * Function and Predicate objects over HasName items. getFreeId picks the first unused id made of a
 * prefix and a counter.
 */
package com.belritia.collection;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Sets;
import com.belritia.id.HasIdentifier;
import com.belritia.id.HasIdentifierFunction;
import com.belritia.name.HasName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CollectionUtility
{
	public static int[] integerListToArray(List<Integer> listOfIntegers)
	{
		int[] arrInts = new int[listOfIntegers.size()];
		
		int ix=0;

		for(Integer integer : listOfIntegers)
		{
			// Auto-unboxing throws NullPointerException if the list holds a null element.
			arrInts[ix++] = integer;
		}

		return arrInts;
	}
	
	public static List<Integer> integerArrayToIntegerList(int...arrInts)
	{
		List<Integer> listOfIntegers = new ArrayList<Integer>();
		
		for(int i : arrInts)
		{
			listOfIntegers.add(i);
		}
		
		return listOfIntegers;
	}	 
	
	public static <T> List<List<T>> create2DList(int rows,int cols) {
	    ArrayList<List<T>> rowList = new ArrayList<List<T>>(rows);

	    for (int i = 0; i < rows; i++) {
	      // Each row is a new modifiable ArrayList copied from the immutable nCopies view, so rows
	      // can be set independently; rows=2, cols=3 gives [[null,null,null],[null,null,null]].
	      List<T> nulls = Collections.nCopies(cols, (T)null);
	      ArrayList<T> col = new ArrayList<T>(nulls);
	      rowList.add(col);
	    }
	    return rowList;
	  }
	  
	  public static <T> int getCount(Iterable<T> iter) {
		  return com.google.common.collect.Iterables.size(iter);
	  }

	  public static <T> T getFirst(Iterable<T> iter) {
		  // An empty iterable yields null, which looks the same as a null first element.
		  T first = null;
		  for(T t : iter) {
			  first = t;
			  break;
		  }
		  return first;
}
	  
	public static <T> Collection<T> emptyIfNull(Collection<T> iterable) {
		// The fallback is Collections.emptyList, which is immutable; newListIfNull returns a new
		// modifiable list instead.
		return iterable == null ? Collections.<T>emptyList() : iterable;
	}
	
	public static <T> List<T> newListIfNull(List<T> iterable) {
		return iterable == null ? new ArrayList<T>() : iterable;
	}
	
	public static <T extends HasName> Function<T,String> getNameFunction() {
		return new Function<T,String>() {
			@Override
			public String apply(T item) {
				return item.getName();
			}
		};
	}
	
	public static <T extends HasIdentifier> String getFreeId(String prefix, Iterable<T> ids) {
		int i = 0;
		if(ids != null) {
			Set<String> idSet = Sets.newTreeSet(com.google.common.collect.Iterables.transform(ids, new HasIdentifierFunction<T>()));
			// Counts up from 0 until prefix+i is not among the strings HasIdentifierFunction
			// gives; prefix "n" with ids n0, n1, n3 returns n2, and null ids return n0.
			while(idSet.contains(prefix + i)) {i++;}
		}
		return prefix + i;
	}
	
	public static <T extends HasName> Predicate<T> hasName(final String name) {
		return new Predicate<T>() {
			@Override
			public boolean apply(T item) {
				// Calling equals on the captured name lets a null item name simply not match.
				return name.equals(item.getName());
			}
		};
	}
}
