package com.belritia.database;

import java.sql.SQLException;

/**
 * A connection provider facility that supports common JDBC operations like creating and closing connections
 */
public interface ConnectionProvider
{
    /**
     * Creates a JDBC Connection object for the given session information provided in connParam object
     *
     * @param connParam the database related conn param object
     * @return a Connection instance
     */
    JdbcConnection create(DatabaseProperties connParam) throws SQLException;

    /**
     * Closes the provided Connection object
     * @param connection the JDBC connection object to be closed
     */
    void close(JdbcConnection connection);
}
