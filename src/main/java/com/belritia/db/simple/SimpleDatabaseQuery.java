package com.belritia.db.simple;

import com.belritia.db.DatabaseQuery;

/**
 * Implements the {@link DatabaseQuery} interface to run a SQL Query.
 *
 */
public final class SimpleDatabaseQuery implements DatabaseQuery {

	private final String strSql;
	
	/**
	 * Create a new SQL database query
	 * @param strSqlParam The SQL query to run
	 */
	public SimpleDatabaseQuery(String strSqlParam) {
		
		this.strSql = strSqlParam;
	}
	
	/**
	 * Get the SQL query
	 * @return the SQL query.
	 */
	public String getSql() {
		
		return strSql;
	}
	
	/**
	 * Get the maximum number of rows.
	 * @return Rows to return in result. DatabaseQuery.NO_MAX_ROWS will return all the rows.
	 */
	@Override
	public int getMaximumRows() {
		
		// Always returns every row; this query has no way to set a limit.
		return NO_MAX_ROWS;
	}
}
