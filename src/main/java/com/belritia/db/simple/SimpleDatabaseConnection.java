/*
 * Records only a connection's vendor type, fixed at construction.
 */
package com.belritia.db.simple;

import com.belritia.db.DatabaseConnection;
import com.belritia.db.DatabaseType;

public class SimpleDatabaseConnection implements DatabaseConnection {
    
	private final DatabaseType type;
	
	public SimpleDatabaseConnection(DatabaseType typeParam) {
		
		this.type = typeParam;
	}

    /**
     * Final, so subclasses cannot change the reported type.
     */
    @Override
    public final DatabaseType getType() {
    	return this.type;
    }
}
