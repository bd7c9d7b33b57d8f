/*
 * Wraps a java.sql.Connection together with a database type, which the superclass keeps; closing
 * and the closed check go straight to the wrapped connection.
 */
package com.belritia.database;

import com.belritia.db.DatabaseType;
import com.belritia.db.simple.SimpleDatabaseConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC connection of a given database type.
 */
public final class SimpleJdbcConnection extends SimpleDatabaseConnection implements JdbcConnection
{
    /**
     * The wrapped connection; this class never opens it, but close() closes it, so the caller
     * hands over its lifetime.
     */
    private final Connection connection;

    public SimpleJdbcConnection(final Connection connectionParam, final DatabaseType type)
    {
        super(type);
        this.connection = connectionParam;
    }

    @Override
    public Connection getConnection()
    {
        return connection;
    }

    @Override
    public void close() throws SQLException
    {
        connection.close();
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        return connection.isClosed();
    }
}
