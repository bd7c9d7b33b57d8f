package com.belritia.db;

/**
 * Information about a column in a {@link DatabaseResults} object. 
 *
 */
public interface DatabaseColumn {
	
	/**
	 * Get the class type for this column.
	 * @return The column type. It is never null.
	 */
	public Class<? extends Object> getType();

	/**
	 * Get the name of this column.
	 * The name is the column name as returned from the SQL query. 
	 * @return The column name. It is never null.
	 */
	public String getName();
	
}
