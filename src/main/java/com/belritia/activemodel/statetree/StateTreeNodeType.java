package com.belritia.activemodel.statetree;

/**
 * Tells folders apart from data items within the tree.
 */
public enum StateTreeNodeType {
	/** Static tree Folder. */
	FOLDER,
	/** A Global State data item. */
	GLOBAL_STATE
}
