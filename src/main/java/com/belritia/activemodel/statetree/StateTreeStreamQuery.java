/*
 * Immutable query naming a tree path and an optional structure. The one-argument constructor
 * leaves structure null, which StateTreeStreamWrapper treats like an empty string, leaving the
 * tree's structure unset.
 */
package com.belritia.activemodel.statetree;

import com.belritia.activemodel.core.StreamQuery;

public final class StateTreeStreamQuery implements StreamQuery {
	private final String path;
	private final String structure;

	public StateTreeStreamQuery(String pathParam) {
		this(pathParam, null);
	}

	public StateTreeStreamQuery(String pathParam, String structureParam) {
		this.path = pathParam;
		this.structure = structureParam;
	}

	public String getPath() {
		return path;
	}

	public String getStructure() {
		return structure;
	}
}
