package com.belritia.activemodel.plain.statetree.builder;

import com.belritia.activemodel.common.HasConnectivityState;
import com.belritia.activemodel.plain.statetree.StateTreeNodePlain;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.activemodel.statetree.StateTreeNodeType;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.DataSetItem;

/**
 * Internal builder for use in graph.This is a fluent API and therefore is not
 * for public consumption. In order to build correctly, the semantic
 * grouping is important.
 *
 */
public class StateTreeNodePlainBuilder {
    /** Parent group. */
    private final StateTreeNodeGroupPlainBuilder nodeGroup;
    /** Children group. */
    private StateTreeNodeGroupPlainBuilder childrenGroup;
    /** Parent node. */
    private StateTreeNode nodeParent;
    /** ID. */
    private String nodeID;
    /** Path. */
    private String nodePath;
    /** Name. */
    private String nodeName;
    /** Severity. */
    private Severity nodeSeverity;
    /** Snoozed. */
    private boolean nodeSnoozed;
    /** Tree type. */
    private StateTreeNodeType nodeTreeType;
    /** Data type. */
    private DataSetItem.Type nodeType;
    /** Connectivity. */
    private HasConnectivityState.Connectivity nodeConnectivity = HasConnectivityState.Connectivity.Up;

    /**
     * Constructor with parent group.
     * @param groupParam group to use as parent
     */
    public StateTreeNodePlainBuilder(final StateTreeNodeGroupPlainBuilder groupParam) {
        this.nodeGroup = groupParam;
    }

    /**
     * Returns the build node using the current information.
     * @return the node
     */
    public final StateTreeNodePlain build() {
        // The node takes its ID at construction; the other fields are copied on each call, so
        // every build() gives a new node from the current settings.
        StateTreeNodePlain node = new StateTreeNodePlain(nodeID);
        // The parent is whatever parent() last set, which buildNode sets just before building.
        node.setParent(nodeParent);
        node.setPath(nodePath);
        node.setName(nodeName);
        node.setSeverity(nodeSeverity);
        node.setSnoozed(nodeSnoozed);
        node.setTreeNodeItemType(nodeTreeType);
        node.setDataItemType(nodeType);
        // Connectivity defaults to Up when connectivity() is never called; other unset fields stay
        // null or false.
        node.setConnectivityState(nodeConnectivity);
        return node;
    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Builder methods
    //
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Allows access to group that contains this node.
     * @return the group
     */
    public final StateTreeNodeGroupPlainBuilder group() {
        // This returns the containing group so sibling nodes can be chained.
        return nodeGroup;
    }

    /**
     * Allows access to group that contains children for this node.
     * @return the group
     */
    public final StateTreeNodeGroupPlainBuilder children() {
        // Each call replaces any earlier children group, dropping nodes added to it before. The
        // new group's parent is this node's containing group, so parent() from it returns to the
        // level holding this node.
        childrenGroup = new StateTreeNodeGroupPlainBuilder(nodeGroup);
        return childrenGroup;
    }

    /**
     * Returns the children group.
     * @return the group
     */
    public final StateTreeNodeGroupPlainBuilder getChildren() {
        // Returns null until children() has been called; buildNode checks for that.
        return childrenGroup;
    }

    /**
     * Set the parent.
     * @param parentParam parent to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder parent(final StateTreeNode parentParam) {
        this.nodeParent = parentParam;
        return this;
    }

    /**
     * Set the ID.
     * @param idParam ID to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder id(final String idParam) {
        this.nodeID = idParam;
        return this;
    }

    /**
     * Set the path.
     * @param pathParam path to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder path(final String pathParam) {
        this.nodePath = pathParam;
        return this;
    }

    /**
     * Set the name.
     * @param nameParam name to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder name(final String nameParam) {
        this.nodeName = nameParam;
        return this;
    }

    /**
     * Set the severity.
     * @param severityParam severity to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder severity(final Severity severityParam) {
        this.nodeSeverity = severityParam;
        return this;
    }

    /**
     * Set the snoozed status.
     * @param snoozedParam snoozed status to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder snoozed(final boolean snoozedParam) {
        this.nodeSnoozed = snoozedParam;
        return this;
    }

    /**
     * Set the tree type .
     * @param treeTypeParam tree type to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder treeType(final StateTreeNodeType treeTypeParam) {
        this.nodeTreeType = treeTypeParam;
        return this;
    }

    /**
     * Set the data type.
     * @param typeParam data type to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder dataType(final DataSetItem.Type typeParam) {
        this.nodeType = typeParam;
        return this;
    }

    /**
     * Set the connectivity.
     * @param connectivityParam to set
     * @return this object
     */
    public final StateTreeNodePlainBuilder connectivity(final HasConnectivityState.Connectivity connectivityParam) {
        // A null argument replaces the Up default with null.
        this.nodeConnectivity = connectivityParam;
        return this;
    }
}
