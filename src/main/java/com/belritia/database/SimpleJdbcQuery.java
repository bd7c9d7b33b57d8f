package com.belritia.database;

import java.sql.Statement;

/**
 * Simple implementation of a {@link JdbcQuery} which wraps a JDBC {@link Statement} and an SQL string
 */
public final class SimpleJdbcQuery implements JdbcQuery
{
    private final String sql;

    private final Statement statement;

    /**
     * Constructor
     *
     * @param sqlParam the SQL this query represents
     * @param statementParam the statement used to execute the SQL statement
     */
    public SimpleJdbcQuery(final String sqlParam, final Statement statementParam)
    {
        // Both values are kept as given; the statement is not run here.
        this.sql = sqlParam;
        this.statement = statementParam;
    }

    @Override
    public String getSql()
    {
        return this.sql;
    }

    @Override
    public Statement getStatement()
    {
        return this.statement;
    }
}
