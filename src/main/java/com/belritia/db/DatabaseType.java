package com.belritia.db;

/**
 * A database vendor type.
 * 
 * Each type has a default port number.
 * 
 */
public enum DatabaseType {

    MY_SQL(3306),
    /**
     * ORACLE and SYBASE use the no-arg constructor, so their default port is 0.
     */
    ORACLE(),
    SYBASE(), 
    SQL_SERVER(1433);
    
    private int defaultPort;

    DatabaseType() {}
    
    DatabaseType(int port) {
    	
    	this.defaultPort = port;
    }
    
    public int getDefaultPort() {
    	
    	return this.defaultPort;
    }
}
