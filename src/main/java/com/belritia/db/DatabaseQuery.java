package com.belritia.db;

/** 
 * Represents a query in relational database.
 *
 */
public interface DatabaseQuery {
	
	/** All rows should be included in the result */
	public static final int NO_MAX_ROWS = -1;
	
	/**
	 * Get the number of rows to restrict the query to.
	 * @return An integer greater than 0 to restrict the query to that number of rows or -1 to return all rows
	 */
	public int getMaximumRows();

}
