/*
 * Describes one change to a state tree: its kind, the affected node, its parent id and metadata.
 */
package com.belritia.activemodel.statetree;

import java.util.Map;

public interface StateTreeChange {
	StateTreeChangeType getType();

	StateTreeNode getTreeNode();

	String getParentId();
	
	Map<String, String> getMetaData();	
}
