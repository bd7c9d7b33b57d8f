/*
 * Builds a new StateTreePlain with a deep copy of the node hierarchy and the source's structure,
 * path and metadata.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.collect.Lists;
import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeNode;

import java.util.List;

public final class StateTreeCopy {

  public static StateTree stateTreeCopy(StateTree stateTreeToCopy) {
    StateTreePlain copyOfStateTree = new StateTreePlain();
    StateTreeNode rootNode = stateTreeToCopy.getContent();
    // A null root stays null, and otherwise setRoot indexes the copied nodes.
    copyOfStateTree.setRoot(rootNode == null ? null : nodeCopy(rootNode, null));
    copyOfStateTree.setStructure(stateTreeToCopy.getStructure());
    copyOfStateTree.setPath(stateTreeToCopy.getPath());
    // StateTreePlain.setMetaData copies the entries into the new tree's own map.
    copyOfStateTree.setMetaData(stateTreeToCopy.getMetaData());
    return copyOfStateTree;
  }

  /**
   * Recursively copies child nodes first, then copies the node's scalar fields. An empty child
   * list gives a node with an empty list.
   */
  private static StateTreeNodePlain nodeCopy(StateTreeNode node, StateTreeNode parent) {
    StateTreeNodePlain nodeCopy = new StateTreeNodePlain(node.getId());
    List<StateTreeNode> children = Lists.newArrayListWithCapacity(node.getChildren().size());
    for (StateTreeNode child : node.getChildren()) {
      children.add(nodeCopy(child, node));
    }
    nodeCopy.setChildren(children);
    nodeCopy.setParent(parent);
    nodeCopy.setPath(node.getPath());
    nodeCopy.setName(node.getName());
    nodeCopy.setSeverity(node.getSeverity());
    nodeCopy.setSnoozed(node.isSnoozed());
    nodeCopy.setTreeNodeItemType(node.getTreeNodeItemType());
    nodeCopy.setDataItemType(node.getDataItemType());
    nodeCopy.setConnectivityState(node.getConnectivityState());
    return nodeCopy;
  }
}
