/*
 * Applies ADD, REMOVE and UPDATE changes to plain state trees, found by id in a registered list or
 * given directly to updateTree. Each change goes to a perform method that edits the node tree,
 * keeps parent links in step, stores non-empty metadata and fires a tree event. Setting the root's
 * severity also fires a severity event. Incoming nodes are deep-copied into StateTreeNodePlain
 * before insertion, and populateFromExistingData copies one registered tree's nodes and metadata
 * into another.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.activemodel.statetree.StateTreeChangeType;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.activemodel.statetree.StateTreeUpdater;
import com.belritia.collection.CollectionUtility;
import com.belritia.id.HasIdentifierPredicate;

import java.util.ArrayList;
import java.util.List;

public final class StateTreeUpdaterPlain implements StateTreeUpdater {

    /**
     * When built by the service, this is the service's own list, so trees registered later are
     * visible to update calls.
     */
    private final List<StateTree> registered;

    public StateTreeUpdaterPlain(List<StateTree> registeredParam) {
        this.registered = registeredParam;
    }

    public StateTreeUpdaterPlain(){
        this.registered = Lists.newArrayList();
    }

    @Override
    public void update(final String treeId, final StateTreeChange change){
        // Copying the filtered view into a list fixes the set of matching trees before any change
        // is applied.
        Iterable<StateTree> matchingTrees = Lists.newArrayList(
            Iterables.filter(this.registered, new HasIdentifierPredicate(treeId))
        );
        for (StateTree tree : matchingTrees) {
            StateTreePlain plainTree = (StateTreePlain)tree;
            // Each tree gets its own change wrapper, because the perform methods replace the
            // wrapper's node with that tree's own node.
            StateTreeChangePlain plainChange = new StateTreeChangePlain(change);
            switch (change.getType()){
                case ADD:
                    this.performAdd(plainChange, plainTree);
                    break;
                case REMOVE:
                    this.performRemove( plainChange, plainTree);
                    break;
                case UPDATE:
                    this.performUpdate( plainChange, plainTree);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike update, no lookup happens and the caller's change object itself is modified by the
     * perform methods.
     */
    public void updateTree(StateTreePlain tree, final StateTreeChangePlain change){
        switch (change.getType()){
            case ADD:
                this.performAdd(change, tree);
                break;
            case REMOVE:
                this.performRemove( change, tree);
                break;
            case UPDATE:
                this.performUpdate( change, tree);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the meta data and a clone of the node tree of a registered tree into the given tree.
     * @param existingDataId id of the tree that holds the data
     * @param tree tree to populate
     */
    @Override
    public void populateFromExistingData(
        String existingDataId,
        StateTree tree){

        Iterable<StateTree> matchingTrees = Iterables.filter(
            this.registered,
            new HasIdentifierPredicate(existingDataId)
        );
        // No match throws IllegalArgumentException; with several matches only the first is used.
        Preconditions.checkArgument(
            matchingTrees.iterator().hasNext(),
            "Tree not found: " + existingDataId
        );
        StateTreePlain existingTree = (StateTreePlain)matchingTrees.iterator().next();
        StateTreePlain plainTree = (StateTreePlain)tree;

        plainTree.setMetaData(existingTree.getMetaData());
        StateTreeNodePlain root = existingTree.getRoot();
        // With a null source root only the metadata is copied and no event fires.
        if(root != null) {
            // The deep copy means the two trees share no nodes; the event then reports the whole
            // copy as one ADD.
            plainTree.setRoot(StateTreeUpdaterPlain.cloneToPlainNodes(root));
            StateTreeChangePlain change = new StateTreeChangePlain(StateTreeChangeType.ADD);
            change.setTreeNode(tree.getContent());
            change.setMetaData(tree.getMetaData());
            plainTree.fireEvent(new StateTreeEventPlain(plainTree, change));
            plainTree.getSeverityObservable().fireEvent(tree.getSeverity());
        }
    }

    /**
     * Only severity, snooze and connectivity are copied onto the existing node; its name, path,
     * type and children stay. The event carries the tree's node, not the incoming one.
     */
    static void performUpdate(
        StateTreeChangePlain change,
        StateTreePlain tree) {
        StateTreeNode changeNode = change.getTreeNode();
        String changeId = changeNode.getId();
        StateTreeNodePlain foundNode = (StateTreeNodePlain)tree.find(changeId);
        if (foundNode != null) {
            boolean isRoot = foundNode.getId().equals(tree.getRoot().getId());
            boolean severityChanged = changeNode.getSeverity() != foundNode.getSeverity();
            foundNode.setSeverity(changeNode.getSeverity());
            foundNode.setSnoozed(changeNode.isSnoozed());
            foundNode.setConnectivityState(changeNode.getConnectivityState());
            change.setTreeNode(foundNode);
            tree.fireEvent(new StateTreeEventPlain(tree, change));
            // The severity event fires only for the root and only when the value differs, so
            // repeating an update with the same severity sends just the tree event.
            if (isRoot && severityChanged) {
                tree.getSeverityObservable().fireEvent(foundNode.getSeverity());
            }
        }
        // Metadata is applied even when the node was not found; empty metadata leaves the tree's
        // metadata unchanged.
        if (!change.getMetaData().isEmpty()){
            tree.setMetaData(change.getMetaData());
        }
    }

    private void performRemove(
        StateTreeChangePlain change,
        StateTreePlain tree) {

        String parentId = change.getParentId();
        StateTreeNode changeNode = change.getTreeNode();
        // The root is recognized here by the shared root id, whereas performAdd uses a null parent
        // id.
        boolean isRoot = StateTreeIdUtility.ROOT_ID.equals(changeNode.getId());
        if(isRoot){
            // The event fires while the root is still set, and no severity event follows.
            tree.fireEvent(new StateTreeEventPlain(tree, change));
            tree.setRoot(null);
        }else{
            StateTreeNodePlain parent = (StateTreeNodePlain)tree.find(parentId);
            StateTreeNodePlain nodeInTree = (StateTreeNodePlain)tree.find(changeNode.getId());
            // If the parent or the node is missing, nothing changes and no event fires.
            if(parent != null && nodeInTree != null) {
                parent.removeChild(nodeInTree.getId());
                nodeInTree.setParent(null);
                change.setTreeNode(nodeInTree);
                tree.fireEvent(new StateTreeEventPlain(tree, change));
            }
        }
    }

    private void performAdd(
        StateTreeChangePlain change,
        StateTreePlain tree) {

        String parentId = change.getParentId();
        StateTreeNode changeNode = change.getTreeNode();
        // The change then carries the copy, so listeners see the tree's own nodes.
        StateTreeNodePlain childNode = cloneToPlainNodes(changeNode);
        change.setTreeNode(childNode);
        // A null parent id makes the node the new root, and the tree's severity is announced from
        // it.
        boolean isRoot = parentId == null;
        if(isRoot) {
            tree.setRoot(childNode);
            tree.getSeverityObservable().fireEvent(childNode.getSeverity());
        }else{
            StateTreeNodePlain parentNode = (StateTreeNodePlain) tree.find(parentId);
            // With an unknown parent the node is dropped, and no event fires below.
            if(parentNode != null) {
                parentNode.addChild(childNode);
                childNode.setParent(parentNode);
            }
        }
        if(!change.getMetaData().isEmpty()){
            tree.setMetaData(change.getMetaData());
        }
        // Example: with parent id "x" absent, childNode keeps a null parent, so no event fires,
        // though its metadata was stored.
        if (isRoot || childNode.getParent() != null) {
            tree.fireEvent(new StateTreeEventPlain(tree, change));
        }
    }

    /**
     * Builds a new subtree recursively without setting parent links; setParentReferences does
     * that.
     */
    public static StateTreeNodePlain cloneToPlainNodes(StateTreeNode changeNode){
        StateTreeNodePlain plainNode = new StateTreeNodePlain(changeNode.getId());
        plainNode.setName( changeNode.getName() );
        plainNode.setSeverity(changeNode.getSeverity());
        plainNode.setPath( changeNode.getPath() );
        plainNode.setTreeNodeItemType(changeNode.getTreeNodeItemType());
        plainNode.setDataItemType(changeNode.getDataItemType());
        plainNode.setSnoozed(changeNode.isSnoozed());
        plainNode.setConnectivityState(changeNode.getConnectivityState());
        List<StateTreeNode> plainChildren = new ArrayList<StateTreeNode>();
        for (StateTreeNode child : changeNode.getChildren()){
            plainChildren.add(cloneToPlainNodes(child));
        }
        plainNode.setChildren(plainChildren);
        return plainNode;
    }

    /**
     * Walks the subtree depth-first, pointing each child at its parent; a null child list counts
     * as empty, and every child must be a StateTreeNodePlain.
     */
    public static void setParentReferences(StateTreeNodePlain parent){
        for (StateTreeNode child : CollectionUtility.emptyIfNull(parent.getChildren())){
            StateTreeNodePlain plainChild = (StateTreeNodePlain) child;
            plainChild.setParent(parent);
            setParentReferences(plainChild);
        }
    }
}
