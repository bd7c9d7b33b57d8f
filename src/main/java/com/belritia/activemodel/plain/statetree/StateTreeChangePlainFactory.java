/*
 * Static helpers that build a change with a type, a node and optionally a parent id.
 */
package com.belritia.activemodel.plain.statetree;

import com.belritia.activemodel.statetree.StateTreeChangeType;
import com.belritia.activemodel.statetree.StateTreeNode;

/**
 * Factory for state tree changes.
 */
public final class StateTreeChangePlainFactory {

  public static StateTreeChangePlain createChange(StateTreeChangeType type, StateTreeNode node) {
    StateTreeChangePlain change = new StateTreeChangePlain(type);
    change.setTreeNode(node);
    return change;
  }

  /**
   * A parent id makes the tree's index handle an ADD or REMOVE as a node below the top.
   */
  public static StateTreeChangePlain createChange(StateTreeChangeType type, StateTreeNode node, String parentId) {
    StateTreeChangePlain change = new StateTreeChangePlain(type);
    change.setTreeNode(node);
    change.setParentId(parentId);
    return change;
  }


}
