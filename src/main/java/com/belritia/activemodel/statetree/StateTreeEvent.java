/*
 * Event whose source is narrowed to StateTree and which carries the change.
 */
package com.belritia.activemodel.statetree;

import com.belritia.activemodel.core.Event;

public interface StateTreeEvent extends Event<StateTree> {

	@Override
	StateTree getSource();

	StateTreeChange getChange();

}
