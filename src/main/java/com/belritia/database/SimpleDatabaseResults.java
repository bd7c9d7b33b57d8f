/*
 * Holds a column count, a column list and a row list exactly as supplied, and answers
 * DatabaseResults queries from them without copying or checking them.
 */
package com.belritia.database;

import com.belritia.db.DatabaseCell;
import com.belritia.db.DatabaseColumn;
import com.belritia.db.DatabaseResults;
import com.belritia.db.simple.SimpleDatabaseColumn;

import java.util.List;

/**
 * Simples implementation of a {@link DatabaseResults}
 */
public final class SimpleDatabaseResults implements DatabaseResults
{
    /**
     * Kept separately from columns, so it is reported even when columns is null.
     */
    private final int columnCount;

    private final List<DatabaseColumn> columns;

    private final List<DatabaseCell[]> rows;

    /**
     * Constructor
     */
    public SimpleDatabaseResults(final int columnCountParam, final List<DatabaseColumn> columnsParam, final List<DatabaseCell[]> rowsParam)
    {
        this.columnCount = columnCountParam;
        this.columns = columnsParam;
        this.rows = rowsParam;
    }

    @Override
    public int getColumnCount()
    {
        return this.columnCount;
    }

    @Override
    public int getRowCount()
    {
        return this.rows.size();
    }

    @Override
    public DatabaseColumn[] getDatabaseColumns()
    {
        // A null column list yields an empty array; otherwise a new array holds the list's
        // elements.
        return this.columns == null ? new SimpleDatabaseColumn[0] : this.columns.toArray(new DatabaseColumn[this.columns.size()]);
    }

    @Override
    public DatabaseCell[] getDatabaseRow(final int nRow)
    {
        // Returns the stored row array itself, so changes to it show in later calls.
        return this.rows.get(nRow);
    }
}
