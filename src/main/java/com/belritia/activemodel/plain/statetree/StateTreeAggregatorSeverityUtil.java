/*
 * Computes a tree's top-node severity as the worst effective severity among the top node's direct
 * children, where a snoozed node counts as UNDEFINED, and announces it only when the value
 * changes.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.collect.Ordering;
import com.belritia.activemodel.statetree.StateTreeChangeType;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.openaccess.common.Severity;

import java.util.Collection;

class StateTreeAggregatorSeverityUtil {

  /**
   * The tree must have a root, because getContent is dereferenced. Only direct children are
   * considered. When the severity changes, an UPDATE event is fired and the severity observable is
   * notified.
   */
  static void updateRootSeverity(StateTreePlain activeStateTree) {
    StateTreeNodePlain rootNode = activeStateTree.getContent();
    Severity severity = calculateWorstSeverity(rootNode.getChildren());
    if (rootNode.getSeverity() != severity) {
      rootNode.setSeverity(severity);
      fireTreeEvent(StateTreeChangeType.UPDATE, activeStateTree, rootNode);
      activeStateTree.getSeverityObservable().fireEvent(severity);
    }
  }

  private static void fireTreeEvent(StateTreeChangeType type, StateTreePlain tree, StateTreeNode node) {
    StateTreeChangePlain change = new StateTreeChangePlain(type);
    change.setMetaData(tree.getMetaData());
    change.setTreeNode(node);
    tree.fireEvent(new StateTreeEventPlain(tree, change));
  }

  public static Severity calculateWorstSeverity(Collection<StateTreeNode> children) {
    // Starting at UNDEFINED means an empty child list yields UNDEFINED.
    Severity worstSeverity = Severity.UNDEFINED;

    for (StateTreeNode treeNode : children) {

      Severity nodeSeverity = getEffectiveSeverity(treeNode);
      // Guava's natural ordering of the enum compares declaration order, so max keeps the
      // later-declared severity. Reaching CRITICAL stops the loop and skips the remaining
      // children.
      worstSeverity = Ordering.<Severity>natural().max(worstSeverity, nodeSeverity);

      if (worstSeverity == Severity.CRITICAL) {
        break;
      }
    }
    return worstSeverity;
  }

  public static Severity getEffectiveSeverity(StateTreeNode node) {
    Severity severity = node.getSeverity();
    // A snoozed node contributes UNDEFINED whatever its own severity is.
    if (node.isSnoozed()) {
      severity = Severity.UNDEFINED;
    }
    return severity;
  }
}
