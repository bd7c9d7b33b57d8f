/*
 * Callback for tree events; StateTreeStreamWrapper uses one to forward events to a stream
 * callback.
 */
package com.belritia.activemodel.statetree;

public interface StateTreeListener {
	void onStateTreeEvent(StateTreeEvent event);
}
