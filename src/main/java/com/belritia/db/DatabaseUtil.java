package com.belritia.db;

import com.belritia.db.simple.SimpleDatabaseQuery;

import java.util.Iterator;

/**
 * A util class for working with databases.
 */
public class DatabaseUtil {
	
	/**
	 * Default width, in characters, of each printed column.
	 */
	private final static int COL_CHAR_WIDTH = 35;
	
	/**
	 * Runs a SQL query on the {@link DatabaseBundle}
	 * @param dbBundle A bundle with a database engine and connection
	 * @param strSql The SQL query to run
	 * @param asyncDbResult The result of the SQL query
	 */
	public static void execute(DatabaseBundle dbBundle, String strSql, AsyncDatabaseResult asyncDbResult) {
		
		if (dbBundle.getEngine() == null) {
			throw new RuntimeException("No engine in bundle");
		}
		else if (dbBundle.getConnection() == null) {
			throw new RuntimeException("No connection in bundle");
		}
		else if (strSql == null) {
			// A null SQL string is rejected here before any query object is built.
			throw new RuntimeException("SQL Query is");
		}
		else {
			// Wraps the SQL in a query that always asks for all rows.
			execute(dbBundle, new SimpleDatabaseQuery(strSql), asyncDbResult);
		}
	}
	
	/**
	 * Runs a {@link DatabaseQuery} on the {@link DatabaseBundle}
	 * @param dbBundle A bundle with a database engine and connection
	 * @param query The query to run
	 * @param asyncDbResult The result of the database query
	 */
	public static void execute(DatabaseBundle dbBundle, DatabaseQuery query, AsyncDatabaseResult asyncDbResult) {
		
		if (dbBundle.getEngine() == null) {
			throw new RuntimeException("No engine in bundle");
		}
		else if (dbBundle.getConnection() == null) {
			throw new RuntimeException("No connection in bundle");
		}
		else {
			// The engine reports results or errors through the callback, not by return value or
			// exception.
			dbBundle.getEngine().execute(dbBundle.getConnection(), query, asyncDbResult);
		}
	}
	
    /**
     * Prints a {@link DatabaseResults} to a string.
     * @param databaseResult The result to print.
     * @return The {@link DatabaseResults} as a string.
     */
    public static String print(DatabaseResults databaseResult) {
    	return print(databaseResult, COL_CHAR_WIDTH);
    }
	    
    /**
     * Prints a {@link DatabaseResults} to a string.
     * @param databaseResult The result to print.
     * @param nColWidth The size of each column
     * @return The {@link DatabaseResults} as a string.
     */
    public static String print(DatabaseResults databaseResult, int nColWidth) {
    	
        StringBuffer strBuffer = new StringBuffer();
        
        int nNumRows = databaseResult.getRowCount();
        int nNumCols = databaseResult.getColumnCount();
        // With zero columns no rows are printed, only the "No data" banner.
        if(nNumCols > 0) {

        	strBuffer.append("\n");
        	
        	// Print the column names
        	for(DatabaseColumn col : databaseResult.getDatabaseColumns()) {
        		printCell(strBuffer, col.getName(), nColWidth);
        	}
        	strBuffer.append("\n");
            strBuffer.append("--------------------------------------");
            strBuffer.append("\n");
        	
            // Print the rows
        	for(int ir=0; ir < nNumRows; ir++) {
        		// Each row is printed with one fixed-width cell per value, so the header and rows
        		// line up only if every row has getColumnCount cells.
        		for(DatabaseCell cell : databaseResult.getDatabaseRow(ir)) {
        			Object value = cell.getValue();
        			// String.valueOf turns a null cell value into the text "null".
        			printCell(strBuffer, String.valueOf(value), nColWidth);
        		}
        		strBuffer.append("\n");
        	}
            strBuffer.append("--------------------------------------");
        }
        else {
            strBuffer.append("--------------------------------------");
            strBuffer.append("\n");
            strBuffer.append("No data");
        }
        return strBuffer.toString();
    }
    
    private static void printCell(StringBuffer strBuffer, String strCell, int nCharWidth) {
    	
		int nColNameLen = strCell.length();
		// Too-long text is cut to fit with a trailing "...": width 35 keeps 32 characters plus the
		// dots. A width below 3 makes substring throw.
		if(nColNameLen > nCharWidth) {
			strBuffer.append(strCell.substring(0, nCharWidth-"...".length()));
			strBuffer.append("...");
		}
		else {
			strBuffer.append(strCell);
			// Shorter text is padded with spaces so each cell takes exactly nCharWidth characters.
			for(int ib=0; ib < (nCharWidth - nColNameLen); ib++) {
				strBuffer.append(" ");
			}
		}    	
    }
    
    /**
     * Get an iterable object to iterate over each row.
     * @param results The object containing the rows.
     * @return An iterable object to go over each row.
     */
    public static Iterable<DatabaseCell[]> getRowIterable(DatabaseResults results) {
    	
    	return new Iterable<DatabaseCell[]>() {

			@Override
			public Iterator<DatabaseCell[]> iterator() {

				// Each call gives a fresh iterator, so the iterable can be looped more than once.
				return new DatabaseResultsIterator(results); 
			}
    	};
    }
    
    
    /**
     * Use the value in a {@link DatabaseCell} and convert it to a {@link Double}
     * @param cell The {@link DatabaseCell} containing the value.
     * @return The value as a Double. Null is returned if the value cannot be converted.
     */
    public static Double cellValueAsDouble(DatabaseCell cell) {
    	
    	Double doubleValue = null;
    	
		Object value = cell.getValue();
		// Number values are converted directly, so a long-valued Number may lose precision as a
		// double.
		if (value instanceof Number) {
			doubleValue = ((Number)value).doubleValue();
		}
		else if (value instanceof String) {
			try {
				// Strings are parsed; anything unparseable, and a null value, give null.
				doubleValue = Double.valueOf((String) value);
			} catch (NumberFormatException e) {
				// ignored
			}
		}
				
    	return doubleValue;
    }

    /**
     * Use the value in a {@link DatabaseCell} and convert it to a {@link Long}
     * @param cell The {@link DatabaseCell} containing the value.
     * @return The value as a Long. Null is returned if the value cannot be converted.
     */
    public static Long cellValueAsLong(DatabaseCell cell) {
    	
    	Long longValue = null;
    	
		Object value = cell.getValue();
		if (value instanceof Number) {
			// Decimal Numbers are truncated, so 2.9 becomes 2.
			longValue = ((Number)value).longValue();
		}
		else if (value instanceof String) {
			try {
				// A string such as "2.5" does not parse as a Long and gives null.
				longValue = Long.valueOf((String) value);
			} catch (NumberFormatException e) {
				// ignored
			}
		}
				
    	return longValue;
    }
    
    private static class DatabaseResultsIterator implements Iterator<DatabaseCell[]> {
    	
    	private final DatabaseResults results;
    	
		/**
		 * Starts before the first row; next() pre-increments, so the first row read is 0.
		 */
		private int nCurrPos = -1;
		
		DatabaseResultsIterator(DatabaseResults resultsParam) {
			
			this.results = resultsParam;
		}
		
		@Override
		public boolean hasNext() {

			// With 0 rows, getRowCount() - 1 is -1, equal to the start position, so an empty
			// result has no next row.
			return (nCurrPos != results.getRowCount() - 1);
		}

		@Override
		public DatabaseCell[] next() {

			// Calling next() past the last row passes an out-of-range index to getDatabaseRow.
			return results.getDatabaseRow(++nCurrPos);
		}

		@Override
		public void remove() {
			
			throw new UnsupportedOperationException("Cannot remove from DatabaseResults");
		}
    }
}
