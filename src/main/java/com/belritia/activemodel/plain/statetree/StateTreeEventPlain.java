package com.belritia.activemodel.plain.statetree;

import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.activemodel.statetree.StateTreeEvent;

/**
 * Event that is fired on changes to a tree node.
 */
public final class StateTreeEventPlain implements StateTreeEvent {

  private final StateTreeChange change;

  private final StateTree tree;

  /**
   * Constructor.
   *
   * @param treeParam   The state tree
   * @param changeParam The state tree change
   */
  public StateTreeEventPlain(StateTree treeParam, StateTreeChange changeParam) {
    this.tree = treeParam;
    this.change = changeParam;
  }

  @Override
  public StateTree getSource() {
    return tree;
  }

  @Override
  public StateTreeChange getChange() {
    return change;
  }

}
