package com.belritia.activemodel.plain.statetree.builder;

import com.google.common.collect.Lists;
import com.belritia.activemodel.plain.statetree.StateTreeIdUtility;
import com.belritia.activemodel.plain.statetree.StateTreeNodePlain;
import com.belritia.activemodel.statetree.StateTreeNode;

import java.util.List;

/**
 * Internal builder for use in graph. This is a fluent API and therefore is not
 * for public consumption. In order to build correctly, the semantic
 * grouping is important.
 */
public class StateTreeNodeGroupPlainBuilder {
    /** Parent tree. */
    private final StateTreePlainBuilder tree;
    /** Parent group for nodes (can be null at top level). */
    private final StateTreeNodeGroupPlainBuilder groupParent;
    /** Contains the child nodes. */
    private final List<StateTreeNodePlainBuilder> nodeList = Lists.newArrayList();

    /**
     * Constructor for the top level group, using the tree as the parent.
     * @param treeParam the parent tree
     */
    public StateTreeNodeGroupPlainBuilder(final StateTreePlainBuilder treeParam) {
        this.tree = treeParam;
        this.groupParent = null;
    }

    /**
     * Constructor for group with parent group.
     * @param parentParam parent group
     */
    public StateTreeNodeGroupPlainBuilder(final StateTreeNodeGroupPlainBuilder parentParam)  {
        // Nested groups share the tree of their parent group, so every group reaches the same tree
        // builder.
        this.tree = parentParam.getTree();
        this.groupParent = parentParam;
    }

    /**
     * Will build node with children (recursive).
     * @param parentParam parent of node
     * @param nodeParam this node
     * @return node created...always PlainNode for now.
     */
    public final StateTreeNodePlain buildNode(final StateTreeNode parentParam, final StateTreeNodePlainBuilder nodeParam) {
        // The parent must be set on the builder before build() copies the builder's fields into
        // the new node.
        nodeParam.parent(parentParam);
        StateTreeNodePlain node = nodeParam.build();
        List<StateTreeNode> children = null;
        // A node with no children group, or an empty one, still gets an empty list rather than
        // null.
        if ((nodeParam.getChildren() != null) && (nodeParam.getChildren().nodeList.size() > 0)) {
            // Recursion depth follows the nesting of children groups; each child sees the node
            // just built as its parent.
            children = nodeParam.getChildren().build(node);
        }
        else {
            children = Lists.newArrayList();
        }
        node.setChildren(children);
        return node;
    }

    /**
     * Will build the children of the given parameter node.
     * @param parent the parent node
     * @return list of children nodes
     */
    public final List<StateTreeNode> build(final StateTreeNode parent) {
        // The list is presized to the node count; an empty group yields an empty list.
        List<StateTreeNode> nodes = Lists.newArrayListWithCapacity(this.nodeList.size());
        for (StateTreeNodePlainBuilder nodeInfo : this.nodeList) {
            StateTreeNode node = this.buildNode(parent, nodeInfo);
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Takes the first node and uses that as the root.
     * @return The root statetree node
     * @throws IndexOutOfBoundsException if there are no nodes
     */
    public final StateTreeNodePlain buildRoot() throws IndexOutOfBoundsException {
        if (this.nodeList.isEmpty())
        {
            throw new IndexOutOfBoundsException("No root node specified");
        }
        // A second top-level node is rejected rather than ignored, so a tree always has exactly
        // one root.
        if (this.nodeList.size() > 1)
        {
            throw new IndexOutOfBoundsException("Multiple root nodes specified - only 1 is permitted");
        }

        StateTreeNodePlainBuilder root = this.nodeList.get(0);
        // The root's ID is always overwritten with "ROOT", whatever id() was set on its builder.
        root.id(StateTreeIdUtility.ROOT_ID);
        // The root gets a null parent, so only nodes below it carry a parent reference.
        return this.buildNode(null, root);
    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Builder methods
    //
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Used the get the tree to use as root.
     * @return the tree
     */
    public final StateTreePlainBuilder getTree() {
        return this.tree;
    }

    /**
     * Used to return to the parent group.
     * @return the parent group
     */
    public final StateTreeNodeGroupPlainBuilder parent() {
        // At the top level there is no parent group, so the call returns this group and chaining
        // stays valid.
        return groupParent == null ? this : groupParent;
    }

    /**
     * Returns this group.
     * @return this group
     */
    public final StateTreeNodeGroupPlainBuilder group() {
        return this;
    }

    /**
     * Returns the node created. A node is a child of the group that contains
     * it.
     * @return the new node
     */
    public final StateTreeNodePlainBuilder node() {
        // Nodes keep the order in which node() was called, and build() returns children in that
        // order.
        nodeList.add(new StateTreeNodePlainBuilder(this));
        return nodeList.get(nodeList.size() - 1);
    }

}
