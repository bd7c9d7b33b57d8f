package com.belritia.db;

/** 
 * A single value in a {@link DatabaseResults} object.
 *
 */
public interface DatabaseCell {
	
	/**
	 * Get the object for this cell.
	 * @return The object for this cell. It can be null if this cell is a null value.
	 */
	public Object getValue();

}
