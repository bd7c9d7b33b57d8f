package com.belritia.database;

import com.belritia.db.DatabaseType;
import com.belritia.openaccess.dataset.DataSetProperties;

/**
 * Class that holds the properties of a database connection.
 */
public final class DatabaseProperties
{
    /**
     * Type, host, port and username are fixed at construction; the remaining fields are mutable
     * and default to null or false until set.
     */
    private final DatabaseType type;

    private final String host;

    private final int port;

    private final String username;

    /**
     * Optional; an empty or null password means no password property is sent when connecting.
     */
    private String password;

    /**
     * Used as the database name in the JDBC URL, so it must be set before a connection is created.
     */
    private String name;

    private boolean enabled;

    /**
     * Starts as null until setConnectionState is called.
     */
    private DataSetProperties.Gateway.databaseConnectionStateValue connectionState;

    /**
     * Constructor
     *
     * @param typeParam the type of database connection
     * @param hostParam the databse hostname
     * @param portParam the port number of the database
     * @param usernameParam the username to use for connecting to the database
     */
    public DatabaseProperties(final DatabaseType typeParam, final String hostParam, final int portParam,
        final String usernameParam)
    {
        this.type = typeParam;
        this.host = hostParam;
        this.port = portParam;
        this.username = usernameParam;
    }

    /**
     * Gets the type of database connection.
     *
     * @return the database type
     */
    public DatabaseType getType()
    {
        return this.type;
    }

    /**
     * Gets the database hostname.
     *
     * @return the hostname
     */
    public String getHost()
    {
        return this.host;
    }

    /**
     * Gets the port number of the database.
     *
     * @return the port number
     */
    public int getPort()
    {
        return this.port;
    }

    /**
     * Gets a username for connecting to the database.
     *
     * @return the username
     */
    public String getUsername()
    {
        return this.username;
    }

    /**
     * Gets a password for connecting to the database.
     *
     * @return the password
     */
    public String getPassword()
    {
        return this.password;
    }

    /**
     * Sets a password that can be used for connecting to the database.
     *
     * @param passwordParam the password to set.
     */
    public void setPassword(final String passwordParam)
    {
        this.password = passwordParam;
    }

    /**
     * Gets the database name.
     *
     * @return the name of the database
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Sets the name of the database connection.
     *
     * @param nameParam the name to set.
     */
    public void setName(final String nameParam)
    {
        this.name = nameParam;
    }

    /**
     * Gets whether the database connection is enabled.
     *
     * @return True if enabled.
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Sets whether the database connection is enabled.
     *
     * @param enabledParam true if the database connection is enabled.
     */
    public void setEnabled(final boolean enabledParam)
    {
        this.enabled = enabledParam;
    }

    /**
     * Gets the connection value for the database server.
     *
     * @return the connection state.
     */
    public DataSetProperties.Gateway.databaseConnectionStateValue getConnectionState()
    {
        return this.connectionState;
    }

    /**
     * Sets the connection value for the database server.
     * @param connectionStateParam the connection value for the database.
     */
    public void setConnectionState(DataSetProperties.Gateway.databaseConnectionStateValue connectionStateParam)
    {
        this.connectionState = connectionStateParam;
    }

    @Override
    public String toString()
    {
        // Omits the password, so this string can be written to logs, as JdbcConnectionProvider
        // does at debug level.
        return "DatabaseProperties{"
                + "type=" + type
                + ", host='" + host + '\''
                + ", port=" + port
                + ", username='" + username + '\''
                + ", name='" + name + '\''
                + ", enabled=" + enabled
                + ", connectionState='" + connectionState + '\''
                + '}';
    }
}
