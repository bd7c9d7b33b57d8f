/*
 * Pairs one engine with one connection, both fixed at construction and returned as given.
 */
package com.belritia.db.simple;

import com.belritia.db.DatabaseBundle;
import com.belritia.db.DatabaseConnection;
import com.belritia.db.DatabaseEngine;

public final class SimpleDatabaseBundle implements DatabaseBundle {
	
	private final DatabaseEngine engine;
	private final DatabaseConnection conn;
	
	/**
	 * Nulls are accepted here; DatabaseUtil.execute rejects a bundle whose engine or connection is
	 * null when a query runs.
	 */
	public SimpleDatabaseBundle(DatabaseEngine engineParam, DatabaseConnection connParam) {
		
		this.engine = engineParam;
		this.conn = connParam;
	}

	@Override
	public DatabaseEngine getEngine() {

		return this.engine;
	}

	@Override
	public DatabaseConnection getConnection() {

		return this.conn;
	}

}
