/*
 * Holds one fixed cell value; null is allowed, and DatabaseUtil.print shows it as the text null.
 */
package com.belritia.db.simple;

import com.belritia.db.DatabaseCell;

public final class SimpleDatabaseCell implements DatabaseCell {
	
	private final Object value;
	
	public SimpleDatabaseCell(Object valueParam) {
		this.value = valueParam;
	}

	@Override
	public Object getValue() {
		return this.value;
	}
}
