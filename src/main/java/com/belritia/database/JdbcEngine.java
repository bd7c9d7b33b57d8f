package com.belritia.database;

import com.belritia.db.AsyncDatabaseResult;
import com.belritia.db.DatabaseResults;
import com.belritia.db.DatabaseType;
import com.belritia.openaccess.Connection;

import java.sql.SQLException;

/**
 * A asynchronous JDBC query execution engine interface that exposes method for executing a JDBC Query
 */
public interface JdbcEngine
{
    /**
     * Asynchronously executes the JDBC query. The provided listener is notified of the completion of the query
     *
     * @param query the JDBC query to run
     * @param listener query completion listener
     * @throws SQLException if query execution fails
     */
    void execute(JdbcQuery query, AsyncDatabaseResult listener) throws SQLException;

    /**
     * Synchronously executes the JDBC query.
     *
     * @param query the JDBC query to run
     * @throws SQLException if query execution fails
     */
     DatabaseResults execute(JdbcQuery query) throws SQLException;

    /**
     * Gets whether the query engine supports the provided {@link DatabaseType}
     * @param type the type to check for support
     */
    boolean isTypeSupported(DatabaseType type);

    /**
     * Gets the connection used by this engine
     */
    Connection getConnection();

}
