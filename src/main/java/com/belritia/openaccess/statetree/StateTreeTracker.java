/*
 * Folds each state tree change into one tree owned by this tracker, using the aggregation updater,
 * and returns that same tree object after every update, so it holds every change applied so far.
 */
package com.belritia.openaccess.statetree;

import com.belritia.activemodel.plain.statetree.StateTreeAggregationUpdater;
import com.belritia.activemodel.plain.statetree.StateTreeChangePlain;
import com.belritia.activemodel.plain.statetree.StateTreePlain;
import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.openaccess.common.DataTracker;

public final class StateTreeTracker implements DataTracker<StateTree, StateTreeChange> {
  
  private final StateTreePlain data = new StateTreePlain();
  private final StateTreeAggregationUpdater updater = new StateTreeAggregationUpdater();
  
  @Override
  public StateTree update(StateTreeChange change) {
    // The cast requires each incoming change to be a StateTreeChangePlain; any other
    // implementation fails here with ClassCastException.
    updater.updateTree(data, (StateTreeChangePlain) change);
    return data;
  }
  
  @Override
  public int size() {
    return 0;
  }
  
}
