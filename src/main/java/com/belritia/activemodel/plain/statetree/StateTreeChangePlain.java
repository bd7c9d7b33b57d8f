/*
 * A mutable change record holding a type, a node, an optional parent id and a metadata map. It is
 * used both for changes copied from outside and for events built locally.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.collect.Maps;
import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.activemodel.statetree.StateTreeChangeType;
import com.belritia.activemodel.statetree.StateTreeNode;

import java.util.Map;

/**
 * This class builds up state tree changes for aggregation.
 */
public final class StateTreeChangePlain implements StateTreeChange {

  private StateTreeChangeType changeType;

  private StateTreeNode node;

  private String parentId;

  /**
   * Starts empty, so getMetaData is non-null unless setMetaData is given null.
   */
  private Map<String, String> metadata = Maps.newHashMap();

  /**
   * Constructor.
   */
  public StateTreeChangePlain() {
  }

  /**
   * Constructor.
   *
   * @param changeTypeParam The type of change
   */
  public StateTreeChangePlain(StateTreeChangeType changeTypeParam) {
    this.changeType = changeTypeParam;
  }

  /**
   * Constructor.
   *
   * @param changeTypeParam The type of change
   * @param nodeParam The changed node
   */
  public StateTreeChangePlain(StateTreeChangeType changeTypeParam, StateTreeNode nodeParam) {
    this.changeType = changeTypeParam;
    this.node = nodeParam;
  }

  /**
   * Copies the metadata entries into this change's own map but keeps the same node reference.
   * putAll throws a NullPointerException if the source metadata is null.
   */
  public StateTreeChangePlain(StateTreeChange change)
  {
    changeType = change.getType();
    parentId = change.getParentId();
    node = change.getTreeNode();
    metadata.putAll(change.getMetaData());
  }

  @Override
  public StateTreeChangeType getType() {
    return changeType;
  }

  /**
   * Setters let a change built by the no-argument constructor be filled in step by step.
   */
  public void setType(StateTreeChangeType type) {
    changeType = type;
  }

  public void setTreeNode(StateTreeNode nodeParam) {
    node = nodeParam;
  }

  @Override
  public StateTreeNode getTreeNode() {
    return node;
  }

  public void setParentId(String parentIdParam) {
    parentId = parentIdParam;
  }

  @Override
  public String getParentId() {
    return parentId;
  }

  @Override
  public Map<String, String> getMetaData() {
    // Returns the live map, so callers' edits change this change.
    return metadata;
  }

  /**
   * Stores the given map itself rather than copying it, so the change and its caller share it.
   */
  public void setMetaData(Map<String, String> metadataParam) {
    metadata = metadataParam;
  }

  @Override
  public String toString() {
    StringBuilder buff = new StringBuilder();
    // The output spans three lines: type and parent id, node, then metadata.
    buff.append("Change ").append(changeType).append(" parentId ").append(parentId).append("\n");
    buff.append("node - ").append(node).append("\n");
    buff.append("properties - ").append(metadata);
    return buff.toString();
  }
}
