/*
 * Copies a JDBC result set into an in-memory results object. Column types and names come from the
 * result set metadata, then every remaining row is read by advancing the cursor to its end. The
 * column count, columns and rows are then handed to SimpleDatabaseResults.
 */
package com.belritia.database;

import com.google.common.collect.Lists;
import com.belritia.db.DatabaseCell;
import com.belritia.db.DatabaseColumn;
import com.belritia.db.DatabaseResults;
import com.belritia.db.simple.SimpleDatabaseCell;
import com.belritia.db.simple.SimpleDatabaseColumn;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * A facility that converts a JDBC result set into Insight Database Results object
 */
public final class DataBaseResultsAdapter
{

    /**
     * Converts a java.sql.ResultSet object to Insight {@link DatabaseResults} object
     * @param resultSet a SLQ result set
     * @return an {@link DatabaseResults} object
     */
    public static DatabaseResults adaptResultSet(final ResultSet resultSet) throws SQLException
    {
        ResultSetMetaData rsMetaData = resultSet.getMetaData();
        int columnCount = rsMetaData.getColumnCount();
        List<DatabaseColumn> columns = Lists.newArrayList();
        // JDBC column indices start at 1, so the loop runs from 1 to columnCount inclusive.
        for (int ix = 1; ix <= columnCount; ++ix)
        {
            Class<?> type = adaptColumnTypes(rsMetaData.getColumnClassName(ix));
            String name = rsMetaData.getColumnName(ix);
            columns.add(new SimpleDatabaseColumn(type, name));
        }
        List<DatabaseCell[]> rows = Lists.newArrayList();
        // Rows are read from the cursor's current position onward. Afterwards the cursor sits past
        // the last row, so this result set can't be read again.
        while (resultSet.next())
        {
            DatabaseCell[] databaseCells = new DatabaseCell[columnCount];
            for (int ix = 1; ix <= columnCount; ++ix)
            {
                Object cellValue = resultSet.getObject(ix);
                // Cell arrays are zero-based, so JDBC column 3 lands in databaseCells[2].
                databaseCells[ix - 1] = new SimpleDatabaseCell(cellValue);
            }
            rows.add(databaseCells);
        }
        return new SimpleDatabaseResults(columnCount, columns, rows);
    }

    private static Class<?> adaptColumnTypes(final String className)
    {
        Class<?> klass;
        try
        {
            klass = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A class name the class loader can't resolve is typed as Object rather than failing
            // the whole conversion.
            klass = Object.class;
        }
        return klass;
    }

}
