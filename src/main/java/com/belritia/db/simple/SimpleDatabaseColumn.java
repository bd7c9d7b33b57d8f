/*
 * Stores a column's type and name as given at construction.
 */
package com.belritia.db.simple;

import com.belritia.db.DatabaseColumn;

public final class SimpleDatabaseColumn implements DatabaseColumn {
    
    private final Class<? extends Object> type;
    private final String strName;

    /**
     * Callers must pass non-null values, since DatabaseColumn promises both and DatabaseUtil.print
     * calls length on each name.
     */
    public SimpleDatabaseColumn(Class<? extends Object> typeParam, String strNameParam) {
    	
    	this.type = typeParam;
    	this.strName = strNameParam;
    }

	@Override
	public Class<? extends Object> getType() {
		return this.type;
	}

	@Override
	public String getName() {

		return this.strName;
	}
}
