package com.belritia.db;

/**
 * Information about an error that occurred while querying a database.
 *
 */
public interface DatabaseError {

	/**
	 * Get the original exception that caused this error.
	 * 
	 * Can be null if there was no exception
	 * 
	 * @return The original exception.
	 */
	public Throwable getOriginalException();
	
	/**
	 * Get the error message for this object. 
	 * @return The error message. It is never null.
	 */
	public String getErrorMessage();
	
}
