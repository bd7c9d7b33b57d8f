/*
 * Updater that takes a StateTreeChange for the tree at a given path, on top of the generic
 * ServiceUpdater contract.
 */
package com.belritia.activemodel.statetree;

import com.belritia.activemodel.core.ServiceUpdater;

public interface StateTreeUpdater extends
		ServiceUpdater<StateTree, StateTreeChange> {
	void update(String path, StateTreeChange change);
}
