/*
 * Applies ADD, REMOVE and UPDATE changes to registered StateTreePlain trees and keeps each tree's
 * root severity current. update picks the registered trees whose id matches, gives each tree its
 * own copy of the change, and sends it to performAdd, performRemove or
 * StateTreeUpdaterPlain.performUpdate. Structural edits go through events fired on the tree, which
 * its internal node index listens to, so a node becomes findable only after its ADD event and
 * stops being findable after its REMOVE event. After an add below the top or any remove, the root
 * severity is recomputed from the root's children.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.activemodel.statetree.StateTreeChangeType;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.activemodel.statetree.StateTreeUpdater;
import com.belritia.id.HasIdentifierPredicate;

import java.util.List;

/**
 * This class updates the state tree based on a {@link com.belritia.activemodel.statetree.StateTreeChange}. 
 */
public final class StateTreeAggregationUpdater implements StateTreeUpdater {

  /**
   * Used here only to delegate populateFromExistingData.
   */
  private final StateTreeUpdaterPlain plainUpdater;
  /**
   * In the second constructor this is the caller's list itself, so trees added to or removed from
   * that list later are seen by update.
   */
  private List<StateTree> registered;

  /**
   * Constructor.
   */
  public StateTreeAggregationUpdater() {
    this.plainUpdater = new StateTreeUpdaterPlain();
    this.registered = Lists.newArrayList();
  }

  /**
   * Constructor.
   *
   * @param registeredTrees A list of registered trees
   */
  public StateTreeAggregationUpdater(List<StateTree> registeredTrees) {
    // The same list instance goes to the plain updater and to this class.
    this.plainUpdater = new StateTreeUpdaterPlain(registeredTrees);
    this.registered = registeredTrees;
  }

  /**
   * Finds the node by id through the tree's index, so a node that was never indexed is silently
   * skipped. A node with no parent is the top node: only the original change is fired, and the
   * tree's listeners handle it. Any other node is detached by removeNodes.
   */
  protected void performRemove(StateTreeChangePlain change, StateTreePlain tree) {
    StateTreeNodePlain changeNode = (StateTreeNodePlain)change.getTreeNode();
    StateTreeNodePlain nodeInTree = (StateTreeNodePlain) tree.find(changeNode.getId());
    if (nodeInTree != null) {
      StateTreeNodePlain parent = (StateTreeNodePlain) nodeInTree.getParent();
      if (parent == null) {
        // removing top
        tree.fireEvent(new StateTreeEventPlain(tree, change));
      } else {
        removeNodes(change, tree, nodeInTree, parent);
      }
    }
    // Runs even when nothing was removed.
    StateTreeAggregatorSeverityUtil.updateRootSeverity(tree);
  }

  /**
   * Detaches node and fires a REMOVE with the parent's id, which makes the index drop node and its
   * whole subtree. A parent left with no children is then removed the same way, climbing upward.
   * For example, with root > A > B, removing B empties A, so A is removed from root. The climb
   * stops at a node whose parent is null, so the top node is never removed here.
   */
  private void removeNodes(
      StateTreeChangePlain change, StateTreePlain tree, StateTreeNodePlain node, StateTreeNodePlain parent) {
    parent.removeChild(node.getId());
    StateTreeChangePlain ch = new StateTreeChangePlain(StateTreeChangeType.REMOVE, node);
    // With a parent id the index takes its non-top branch and unindexes this node by id.
    ch.setParentId(parent.getId());
    tree.fireEvent(new StateTreeEventPlain(tree, ch));
    if (parent.getChildren().isEmpty() && parent.getParent() != null) {
      // all children of parent have been removed so can discard parent.
      removeNodes(change, tree, parent, (StateTreeNodePlain) parent.getParent());
    }
  }

  /**
   * Clones the incoming node into plain nodes with parent links, then puts the clone into the
   * change so that fired events carry the nodes that actually sit in this tree. Non-empty change
   * metadata replaces the tree's metadata.
   */
  protected void performAdd(StateTreeChangePlain change, StateTreePlain tree) {
    String parentId = change.getParentId();
    StateTreeNode changeNode = change.getTreeNode();
    StateTreeNodePlain clonedChangeNode = StateTreeUpdaterPlain.cloneToPlainNodes(changeNode);
    StateTreeUpdaterPlain.setParentReferences(clonedChangeNode);
    change.setTreeNode(clonedChangeNode);    
    // A change becomes the top node only if it names no parent and the tree has no root yet.
    boolean isRoot = parentId == null && tree.getRoot() == null; 
    if (!change.getMetaData().isEmpty()) {
      tree.setMetaData(change.getMetaData());
    }
    if (isRoot) {
      // setRoot indexes the whole cloned subtree directly, without going through an event.
      tree.setRoot(clonedChangeNode);
      tree.fireEvent(new StateTreeEventPlain(tree, change));
      // This path skips updateRootSeverity, so observers get the new top node's own severity.
      tree.getSeverityObservable().fireEvent(clonedChangeNode.getSeverity());
    } else {
      StateTreeNodePlain nodeInTree = (StateTreeNodePlain) tree.find(clonedChangeNode.getId());
      if (nodeInTree == null) {
        // A node with a parent id that arrives before any root gets a default root, announced with
        // a null parent id so the index picks it up through getContent.
        if (tree.getRoot() == null) {
          // no root yet, so create a default root before attaching the node
          tree.setRoot(StateTreeServiceUtil.createRoot());
          fireTreeNodeAddEvent(null, tree.getRoot(), tree);
        }
        // A node without a parent id, or whose parent is not indexed, is not attached, but root
        // severity is still recomputed below.
        if (parentId != null) {
          StateTreeNodePlain parentNode = (StateTreeNodePlain) tree.find(parentId);
          if (parentNode != null) {
            addChild(parentNode, clonedChangeNode);
            // Fired after attaching so the index can reach the node through its parent and index
            // its subtree.
            tree.fireEvent(new StateTreeEventPlain(tree, change));
          }
        }
      } else {
        // The node id is already indexed, so the incoming subtree is merged under the existing
        // node instead of being added again.
        mergeTreeNode(change, nodeInTree, clonedChangeNode, tree);
      }
      StateTreeAggregatorSeverityUtil.updateRootSeverity(tree);
    }
  }

  /**
   * This method copies all the children of the node (including grandchildren (recursively)) to the parent
   * if the node does not already exist in the tree.
   */
  private void mergeTreeNode(StateTreeChangePlain change, StateTreeNodePlain parent, StateTreeNodePlain node, StateTreePlain tree) {
    // A leaf whose id is not yet indexed is attached under parent and announced, and the ADD event
    // indexes it.
    if (node.getChildren().isEmpty() && tree.find(node.getId()) == null) {
      addChild(parent, node);
      fireTreeNodeAddEvent(parent, node, tree);
    }
    for (StateTreeNode child : node.getChildren()) {
      // The tree's own node with node's id serves as the parent when recursing into child, so a
      // new leaf in the child's subtree is attached below the matching existing node.
      StateTreeNodePlain nodeInTree = (StateTreeNodePlain) tree.find(node.getId());
      if (nodeInTree == null) {
        addChild(parent, node);
        fireTreeNodeAddEvent(parent, node, tree);
      }
      mergeTreeNode(change, nodeInTree, (StateTreeNodePlain) child, tree);
    }
  }

  /**
   * A null parent produces a change with no parent id, which the index treats as the tree's top
   * node.
   */
  private void fireTreeNodeAddEvent(StateTreeNodePlain parent, StateTreeNodePlain node, StateTreePlain tree) {
    StateTreeChangePlain ch = new StateTreeChangePlain(StateTreeChangeType.ADD, node);
    if (parent != null) {
      ch.setParentId(parent.getId());
    }
    tree.fireEvent(new StateTreeEventPlain(tree, ch));
  }


  /**
   * Both links are set because removeNodes climbs through getParent.
   */
  private static void addChild(StateTreeNodePlain parent, StateTreeNodePlain child) {
    parent.addChild(child);
    child.setParent(parent);
  }

  @Override
  public void update(String treeId, StateTreeChange change) {
    // The lazy filter view is copied into a list, so the set of matching trees is fixed before any
    // tree is changed.
    Iterable<StateTree> matchingTrees = Lists.newArrayList(Iterables.filter(this.registered, new HasIdentifierPredicate(treeId)));
    for (StateTree tree : matchingTrees) {
      StateTreePlain plainTree = (StateTreePlain) tree;
      // A fresh copy for each tree, because performAdd replaces the change's node with a clone
      // made for that tree.
      StateTreeChangePlain plainChange = new StateTreeChangePlain(change);
      // Any change type other than these three is ignored.
      switch(change.getType()) {
        case ADD:
          performAdd(plainChange, plainTree);
          break;
        case REMOVE:
          performRemove(plainChange, plainTree);
          break;
        case UPDATE:
          StateTreeUpdaterPlain.performUpdate(plainChange, plainTree);
          break;
      }
    }
  }

  /**
   * Uses the caller's change object directly, so an ADD leaves the cloned node in that change.
   */
  public void updateTree(StateTreePlain tree, StateTreeChangePlain change) {
    switch (change.getType()) {
      case ADD:
        performAdd(change, tree);
        break;
      case REMOVE:
        performRemove(change, tree);
        break;
      case UPDATE:
        StateTreeUpdaterPlain.performUpdate(change, tree);
        break;
    }
  }

  /**
   * Populates the supplied StateTree with existing data.
   *
   * @param partId The key matching the state tree
   * @param stateTree The tree to be filled with data
   */
  @Override
  public void populateFromExistingData(String partId, StateTree stateTree) throws IllegalArgumentException {
    plainUpdater.populateFromExistingData(partId, stateTree);
  }
}
