/*
 * Service over StateTree items and StateTreeChange changes; the stream wrapper uses its create,
 * register and unregister methods.
 */
package com.belritia.activemodel.statetree;

import com.belritia.activemodel.core.Service;

public interface StateTreeService extends Service<StateTree, StateTreeChange> {

}
