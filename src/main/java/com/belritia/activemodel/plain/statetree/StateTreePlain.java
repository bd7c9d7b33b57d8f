/*
 * An observable state tree that holds a root node, a path and structure that together form its id,
 * metadata, an owning service, and severity and error observables. A NodeFinder listener created
 * with the tree keeps an id-to-node index that find reads. setRoot rebuilds or clears that index
 * directly, while later ADD and REMOVE events fired through the tree update it. Structural edits
 * made without setRoot or a matching event are therefore not visible to find.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.collect.Maps;
import com.belritia.activemodel.common.ErrorObservable;
import com.belritia.activemodel.core.ConfigureListener;
import com.belritia.activemodel.severity.HasSeverityObservable;
import com.belritia.activemodel.severity.SeverityObservable;
import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeEvent;
import com.belritia.activemodel.statetree.StateTreeListener;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.observable.AbstractObservable;
import com.belritia.openaccess.common.Severity;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents part of a state tree.
 */
public final class StateTreePlain extends AbstractObservable<StateTreeListener, StateTreeEvent>
    implements StateTree, HasSeverityObservable, ErrorObservable.HasErrorObservable {

  private String path;

  private String structure;

  private StateTreeNodePlain root;

  private StateTreeServicePlain owner;

  private ConfigureListener<StateTree> configureListener;

  /**
   * Final, and setMetaData replaces its entries, so a reference obtained from getMetaData stays
   * this tree's map.
   */
  private final Map<String, String> metadata = Maps.newHashMap();

  /**
   * Created during field initialization and registered as a listener then, so every event fired on
   * this tree reaches it.
   */
  private final NodeFinder nodeFinder = new NodeFinder(this);

  private final SeverityObservable severityObservable = new SeverityObservable();

  private final ErrorObservable exceptionObservable = new ErrorObservable();

  @Override
  public StateTreeNodePlain getContent() {
    return root;
  }

  public StateTreeNodePlain getRoot() {
    return root;
  }

  /**
   * A null root clears the index. A non-null root adds its subtree to the index without clearing
   * it first.
   */
  public void setRoot(StateTreeNodePlain rootParam) {
    root = rootParam;
    if (root == null) {
      nodeFinder.clear();
    } else {
      nodeFinder.indexNode(root);
    }
  }

  @Override
  public void setPath(String pathParam) {
    // The listener gets "" rather than null when no path was set before.
    String oldPath = path == null ? "" : path;
    path = pathParam;
    if (configureListener != null) {
      configureListener.onConfigured(this, oldPath);
    }
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public void setStructure(String structureParam) {
    structure = structureParam;
  }

  @Override
  public String getStructure() {
    return structure;
  }

  @Override
  public Map<String, String> getMetaData() {
    return metadata;
  }

  /**
   * Copies the entries, so later edits to the given map do not affect the tree. A null map would
   * throw.
   */
  public void setMetaData(Map<String, String> metaDataParam) {
    metadata.clear();
    metadata.putAll(metaDataParam);
  }

  @Override
  protected void fireEvent(StateTreeListener listener, StateTreeEvent event) {
    listener.onStateTreeEvent(event);
  }

  @Override
  public String getId() {
    // Derived on each call, so it is "" while the path is null.
    return StateTreeIdUtility.createPartId(path, structure);
  }

  void setOwner(StateTreeServicePlain ownerParam) {
    this.owner = ownerParam;
  }

  StateTreeServicePlain getOwner() {
    return owner;
  }

  public void setConfigListener(ConfigureListener<StateTree> configureListenerParam) {
    this.configureListener = configureListenerParam;
  }

  public StateTreeNode find(String nodeId) {
    return nodeFinder.findById(nodeId);
  }

  /**
   * Index of nodes by id, maintained from the tree's ADD and REMOVE events. UPDATE events leave it
   * unchanged.
   */
  private static class NodeFinder implements StateTreeListener {

    /**
     * With duplicate ids the last indexed node wins.
     */
    private final Map<String, StateTreeNode> nodesById = new HashMap<>();

    public NodeFinder(StateTreePlain tree) {
      tree.addListener(this);
    }

    void indexNode(StateTreeNode node) {
      nodesById.put(node.getId(), node);
      for (StateTreeNode child : node.getChildren()) {
        indexNode(child);
      }
    }

    void removeIndex(StateTreeNode node) {
      nodesById.remove(node.getId());
      for (StateTreeNode child : node.getChildren()) {
        removeIndex(child);
      }
    }

    void clear() {
      nodesById.clear();
    }

    @Override
    public void onStateTreeEvent(StateTreeEvent event) {
      StateTreeNode changeNode = event.getChange().getTreeNode();
      String parentId = event.getChange().getParentId();
      switch (event.getChange().getType()) {
        case ADD:
          addNodes(event, changeNode, parentId);
          break;
        case REMOVE:
          removeNodes(changeNode, parentId);
          break;
        default:
          break;
      }
    }

    /**
     * With no parent id the tree's current top node and its subtree are indexed. Otherwise the
     * node is looked up among the indexed parent's children, so it is the tree's own instance that
     * gets indexed. getChild throws if the parent lacks that child.
     */
    private void addNodes(StateTreeEvent event, StateTreeNode changeNode, String parentId) {
      StateTreeNode nodeInTree = null;
      if (parentId == null) {
        nodeInTree = event.getSource().getContent();
      } else {
        StateTreeNodePlain parent = (StateTreeNodePlain) findById(parentId);
        if (parent != null) {
          nodeInTree = parent.getChild(changeNode.getId());
        }
      }
      if (nodeInTree != null) {
        indexNode(nodeInTree);
      }
    }

    /**
     * With no parent id, the change node's children are unindexed if its own id is indexed. If
     * only one entry then remains, the index is cleared. For example, {ROOT, A, B}, with A and B
     * under ROOT, loses A and B and then ROOT. With a parent id, the indexed node with that id and
     * its subtree are unindexed.
     */
    private void removeNodes(StateTreeNode changeNode, String parentId) {
      if (parentId == null) {
        boolean hasIndexed = nodesById.containsKey(changeNode.getId());
        if (hasIndexed) {
          for (StateTreeNode node : changeNode.getChildren()) {
            removeIndex(node);
          }
        }
        if (nodesById.size() == 1 && hasIndexed) {
          clear();
        }
      } else {
        StateTreeNode nodeInTree = findById(changeNode.getId());
        if (nodeInTree != null) {
          removeIndex(nodeInTree);
        }
      }
    }

    /**
     * Returns null for unknown ids.
     */
    StateTreeNode findById(String nodeId) {
      return nodesById.get(nodeId);
    }
  }

  @Override
  public SeverityObservable getSeverityObservable() {
    return severityObservable;
  }

  @Override
  public Severity getSeverity() {
    // UNDEFINED when the tree has no root.
    Severity severity = Severity.UNDEFINED;
    if (root != null) {
      severity = root.getSeverity();
    }
    return severity;
  }

  @Override
  public ErrorObservable getErrorObservable() {
    return exceptionObservable;
  }

}
