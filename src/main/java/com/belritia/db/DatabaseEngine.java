package com.belritia.db;

/**
 * This interface defines an interface to a database.
 *  
 * 
 */
public interface DatabaseEngine {
	
	/**
	 * Does this engine support the given database type.
	 * @param type The database type to check.
	 * @return Does this engine support the given database type.
	 */
	boolean isTypeSupported(DatabaseType type);
	
    /**
     * Executes the provided database query on the given connection.
     * 
     * The result of the database query and any errors will be passed to the callback.
     * 
     * @param conn 			The connection to run the query on.
     * @param query 		The query to run.
     * @param asyncResult 	The callback for the query.
     */
	void execute(final DatabaseConnection conn, DatabaseQuery query, AsyncDatabaseResult asyncResult);
        
}
