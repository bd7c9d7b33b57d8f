/*
 * Builds a JDBC URL from the type, host, port and name in a DatabaseProperties and opens it
 * through DriverManager, passing the username and optional password as connection properties. The
 * result is wrapped in a SimpleJdbcConnection. Invalid properties fail fast with
 * IllegalArgumentException. Driver errors on open or close are logged and swallowed, so create
 * returns null when opening fails.
 */
package com.belritia.database;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.belritia.db.DatabaseType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A provider that supports creating and closing a JDBC connection
 */
public final class JdbcConnectionProvider implements ConnectionProvider
{
    private static final Logger LOGGER = LoggerFactory.getLogger(JdbcConnectionProvider.class);

    private static final String JDBC_MYSQL = "jdbc:mysql://%s:%s/%s";

    private static final String JDBC_ORACLE = "jdbc:oracle:thin:@//%s:%s/%s";

    private static final String JDBC_SQLSERVER = "jdbc:jtds:sqlserver://%s:%s/%s";

    private static final String JDBC_SYBASE = "jdbc:jtds:sybase://%s:%s/%s";


    @Override
    public JdbcConnection create(DatabaseProperties connParam)
    {
        DatabaseType type = connParam.getType();
        String hostName = connParam.getHost();
        int port = connParam.getPort();
        String username = connParam.getUsername();
        String password = connParam.getPassword();
        String dbName = connParam.getName();
        // The type check must come before createJdbcUrl, whose switch on a null enum would throw
        // NullPointerException.
        Preconditions.checkArgument(type != null, "database type is not valid");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(hostName), "database hostname is not valid");
        Preconditions.checkArgument(port > 0, "database port is not valid");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(dbName), "database name is not valid");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(username), "database username is not valid");
        final Properties prop = new Properties();
        prop.put("user", username);
        // An empty password is treated like none, so the driver receives only the user property.
        if (!Strings.isNullOrEmpty(password))
        {
            prop.put("password", password);
        }
        Optional<String> jdbcConUrl = createJdbcUrl(type, hostName, port, dbName);
        // A type with no case in createJdbcUrl yields an absent URL and fails here.
        Preconditions.checkArgument(jdbcConUrl.isPresent(), "JDBC connection url cannot be created!");
        JdbcConnection jdbcConnection = null;
        try
        {
            LOGGER.debug("creating JDBC connection for properties {} ", connParam);
            jdbcConnection = createJdbcConnection(jdbcConUrl.get(), type, prop);
        }
        catch (SQLException e)
        {
            // The SQLException is not rethrown; callers get null and must check for it.
            LOGGER.warn("error creating JDBC connection", e);
        }
        return jdbcConnection;
    }

    @Override
    public void close(JdbcConnection connection)
    {
        try
        {
            connection.close();
        }
        catch (SQLException e)
        {
            // Close failures are only logged, so the caller can't tell whether the connection
            // actually closed.
            LOGGER.warn("error closing JDBC connection", e);
        }
    }

    /**
     * The port is boxed and formatted with %s, so 3306 prints as plain digits with no grouping.
     */
    private Optional<String> createJdbcUrl(final DatabaseType type, final String host, final Integer port, final String dbName)
    {
        Optional<String> jdbcUrl = Optional.absent();
        switch (type)
        {
            case MY_SQL:
                jdbcUrl = Optional.of(String.format(JDBC_MYSQL, host, port, dbName));
                break;
            case ORACLE:
                jdbcUrl = Optional.of(String.format(JDBC_ORACLE, host, port, dbName));
                break;
            case SYBASE:
                jdbcUrl = Optional.of(String.format(JDBC_SYBASE, host, port, dbName));
                break;
            case SQL_SERVER:
                jdbcUrl = Optional.of(String.format(JDBC_SQLSERVER, host, port, dbName));
                break;
            default:
        }
        return jdbcUrl;
    }

    private JdbcConnection createJdbcConnection(final String jdbcUrl, final DatabaseType type,  Properties properties) throws SQLException
    {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(jdbcUrl), "JDBC connection url cannot be null");
        // DriverManager picks a registered driver that accepts the URL, and throws SQLException
        // when none does or the login fails.
        Connection sqlCon = DriverManager.getConnection(jdbcUrl, properties);
        return new SimpleJdbcConnection(sqlCon, type);
    }

}
