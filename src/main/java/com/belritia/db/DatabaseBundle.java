package com.belritia.db;

/**
 * An engine/connection pair of a database connection.
 * 
 * A bundle combines both a {@link DatabaseEngine} and a {@link DatabaseConnection}, so that a user does not have to carry around both.
 * 
 */
public interface DatabaseBundle {
	
	/** Returns a {@link DatabaseEngine} for querying the {@link DatabaseConnection} */
	DatabaseEngine getEngine();
	
	/** Returns the {@link DatabaseConnection} */
	DatabaseConnection getConnection();
	
}
