/*
 * A mutable tree node holding identity, display fields, severity, snooze flag, type information
 * and connectivity, plus an ordered child list and a parent link. Children and parent are separate
 * links that callers must keep consistent.
 */
package com.belritia.activemodel.plain.statetree;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.belritia.activemodel.common.HasConnectivityState;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.activemodel.statetree.StateTreeNodeType;
import com.belritia.id.HasIdentifierPredicate;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.DataSetItem;

import java.util.List;

/**
 * This class represents nodes in the tree.
 */
public final class StateTreeNodePlain implements StateTreeNode {

  private String id;

  private String name;

  /**
   * New nodes count as UNDEFINED until a severity is set.
   */
  private Severity severity = Severity.UNDEFINED;

  private StateTreeNode parent;

  /**
   * The live list is returned by getChildren and replaced by setChildren.
   */
  private List<StateTreeNode> children = Lists.newArrayList();

  private String path;

  private boolean snoozed;

  private DataSetItem.Type dataItemType;

  private StateTreeNodeType stateTreeType;

  /**
   * New nodes start as Up.
   */
  private HasConnectivityState.Connectivity connectivityState = HasConnectivityState.Connectivity.Up;

  public StateTreeNodePlain() {
  }

  public StateTreeNodePlain(String idParam) {
    id = idParam;
  }

  @Override
  public String getId() {
    return id;
  }

  /**
   * Left out of JSON so that serializing a node does not follow child-to-parent links back up.
   */
  @JsonIgnore
  public StateTreeNode getParent() {
    return parent;
  }

  public void setParent(StateTreeNode parentParam) {
    this.parent = parentParam;
  }

  @Override
  public List<StateTreeNode> getChildren() {
    return children;
  }

  public void setChildren(List<StateTreeNode> childrenParam) {
    this.children = childrenParam;
  }

  /**
   * Neither sets the child's parent nor checks for a duplicate id.
   */
  public void addChild(StateTreeNode treeNode) {
    children.add(treeNode);
  }

  /**
   * Fails through getChild when no child has that id.
   */
  public void removeChild(String idParam) {
    children.remove(getChild(idParam));
  }

  /**
   * Returns the first child with the id and throws NoSuchElementException from Guava's
   * Iterables.find when none matches.
   */
  public StateTreeNode getChild(String idParam) {
    return Iterables.find(children, new HasIdentifierPredicate(idParam));
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String nameParam) {
    this.name = nameParam;
  }

  @Override
  public Severity getSeverity() {
    return severity;
  }

  public void setSeverity(Severity severityParam) {
    this.severity = severityParam;
  }

  @Override
  public String getPath() {
    return path;
  }

  public void setPath(String pathParam) {
    this.path = pathParam;
  }

  @Override
  public boolean isSnoozed() {
    return snoozed;
  }

  public void setSnoozed(boolean snoozedParam) {
    this.snoozed = snoozedParam;
  }

  @Override
  public DataSetItem.Type getDataItemType() {
    return dataItemType;
  }

  public void setDataItemType(DataSetItem.Type type) {
    this.dataItemType = type;
  }

  @Override
  public StateTreeNodeType getTreeNodeItemType() {
    return stateTreeType;
  }

  public void setTreeNodeItemType(StateTreeNodeType type) {
    this.stateTreeType = type;
  }

  @Override
  public String toString() {
    // For example a node of type X named "n" prints as "X : n".
    return dataItemType + " : " + name;
  }

  public void setConnectivityState(HasConnectivityState.Connectivity connectivityState) {
    this.connectivityState = connectivityState;
  }

  @Override
  public HasConnectivityState.Connectivity getConnectivityState() {
    return connectivityState;
  }
}
