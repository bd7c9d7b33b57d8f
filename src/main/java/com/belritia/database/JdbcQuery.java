package com.belritia.database;

import java.sql.Statement;

/**
 * A JDBC Query object that is a wrapper for a base JDBC Statement object with additional methods that expose the SQL object
 * and the Sql statement
 */
public interface JdbcQuery
{
    /**
     * The SQL statement represented by this query
     */
    String getSql();

    /**
     * Gets the JDBC statement for the this query object
     */
    Statement getStatement();
}
