package com.belritia.database;

import com.belritia.db.DatabaseConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC connection interface that exposes method for operating on a wrapped JDBC connection
 */
public interface JdbcConnection extends DatabaseConnection
{
    /**
     * Gets the SQl connection that this adapter wraps.
     *
     * @return the wrapped SQL connection
     */
    Connection getConnection();

    /**
     * Closes the associated JDBC connection
     */
    void close() throws SQLException;

    /**
     * Gets whether the JDBC connection has been closed
     */
    boolean isClosed() throws SQLException;

}
