/*
 * Kinds of tree change; SnapshotStateTree treats ADD as the snapshot being ready.
 */
package com.belritia.activemodel.statetree;

public enum StateTreeChangeType {
	ACKNOWLEDGED, ADD, REMOVE, UPDATE;
}
