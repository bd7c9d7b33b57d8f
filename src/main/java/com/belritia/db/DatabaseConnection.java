package com.belritia.db;

/**
 * A connection to a database.
 * 
 * Queries can be run against the connection by using a {@link DatabaseEngine}.
 * 
 */
public interface DatabaseConnection {
	
	/**
	 * Returns the vendor type this connection was created with, used by engines to check support.
	 */
	DatabaseType getType();

}
