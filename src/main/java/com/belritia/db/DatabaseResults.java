package com.belritia.db;

/**
 * The results from running a {@link DatabaseQuery}.
 *
 */
public interface DatabaseResults {
	
	/**
	 * Get the database columns for the results.
	 * @return The database columns. It is never null.
	 */
	public DatabaseColumn[] getDatabaseColumns();
	
	/**
	 * Get the data for a row.
	 * @param index The index of the row to get.
	 * @return The array of values ({@link DatabaseCell}) for the row.
	 */
	public DatabaseCell[] getDatabaseRow(int index);
	
	/**
	 * Get the number of rows.
	 * @return The number of rows.
	 */
	public int			  getRowCount();
	
	/**
	 * Get the number of columns.
	 * 
	 * This is the universal length of a row.
	 * 
	 * @return The number of columns.
	 */
	public int            getColumnCount();

}
