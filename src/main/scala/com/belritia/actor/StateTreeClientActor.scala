/*
 * Turns state tree change events into client callbacks and tells the base actor which node ids to
 * track. handleMsg passes StateTreeChange messages to handleStateTreeEvent and ignores all other
 * messages. For ADD and REMOVE, that method fires the callback and returns AddIds or RemoveIds
 * covering the whole subtree. handleGone and handleStale build REMOVE changes and stale-marked
 * UPDATE changes for ids the base actor reports.
 */
package com.belritia.actor

import akka.actor.{Address, ActorRef}
import com.belritia.openaccess.Callback
import com.belritia.openaccess.common.{AbstractQuery, DataProperties}
import com.belritia.activemodel.core.ServiceType
import collection.JavaConversions._
import com.belritia.actor.ClientActor._
import com.belritia.activemodel.plain.statetree.{StateTreeIdUtility, StateTreeNodePlain, StateTreeChangePlain}
import com.belritia.openaccess.ErrorCallback
import com.belritia.activemodel.statetree.{StateTreeNode, StateTreeChange, StateTreeChangeType}

/**
 * Client actor for state tree subscriptions, see ClientActor
 *
 * @param query Query from OneView client
 * @param callback Handle to OneView client callback
 * @param errorCallbackParam Handle to OneView client error callback
 * @param msgDispatcherParam Actor ref to message dispatcher of transport
 */

class StateTreeClientActor(query: AbstractQuery[StateTreeChange],
                           callback: Callback[StateTreeChange],
                           errorCallbackParam: ErrorCallback,
                           msgDispatcherParam: ActorRef) extends ClientActor {

  import DataProperties.Private

  def msgDispatcher = msgDispatcherParam
  /**
   * Roles come from a comma-separated property with empty entries dropped, so "a,,b" gives Set(a,
   * b) and "" gives an empty set.
   */
  val queryRoles = query.getProperty("roles").split(",").filter(_.length > 0).toSet

  override def sub = ModelSub(query.getQuery, queryRoles, ServiceType.STATE_TREE, getStructure(query))
  override def errorCallback: ErrorCallback = errorCallbackParam

  def handleMsg(source: Address, msg: Any): Option[Op] = msg match {
    case ev: StateTreeChange =>
      handleStateTreeEvent(ev)

    case _ =>
      None
  }

  override def extractSn(msg: Any) = msg match {
    // Any message that is not a StateTreeChange gets sequence number 0.
    case ev: StateTreeChange => ClientActor.extractSn(ev.getMetaData.toMap)
    case _ => 0
  }

  private def handleStateTreeEvent(ev: StateTreeChange) = ev.getType match {
    // The returned ids cover the node and all its descendants, so adding a node with two leaf
    // children yields three ids.
    case StateTreeChangeType.ADD =>
      val ids = collectIds(ev.getTreeNode) - StateTreeIdUtility.ROOT_ID // ROOT should never be synced
      fireCallback(callback, ev)
      Some(AddIds(ids))

    case StateTreeChangeType.REMOVE =>
      val ids = collectIds(ev.getTreeNode)
      fireCallback(callback, ev)
      Some(RemoveIds(ids))

    case StateTreeChangeType.UPDATE =>
      // Root updates always reach the client; any other update for an id missing from sources gets
      // no callback and triggers a resync instead.
      if (ev.getTreeNode.getId != StateTreeIdUtility.ROOT_ID && !sources.containsKey(ev.getTreeNode.getId)) {
        log.warn(s"Got update for path that has been removed. Item: '${ev.getTreeNode}'")
        log.warn(s"Resubscribing...")
        handleOutOfSeqEvents() // Does a sync to get up to date
      } else {
        fireCallback(callback, ev)
      }
      None

    case x =>
      log.warn("Got unexpected StateTree event type " + x)

      None
  }

  def collectIds(n: StateTreeNode): Set[String] = {
    // The id set is built recursively from this node's id plus every descendant id, and duplicate
    // ids collapse in the set.
    n.getChildren.flatMap(collectIds).toSet + n.getId
  }

  override def handleGone(source: Address, deadIds: Set[String]) {
    deadIds.foreach(id => fireCallback(callback, nodeChange(StateTreeChangeType.REMOVE, id)))
  }

  override def handleStale(staleIds: Set[String]) {
    staleIds.foreach {
      id =>
        val staleChange = nodeChange(StateTreeChangeType.UPDATE, id)
        // The stale marker is a metadata key with an empty value, and this change is sent through
        // callback.callback directly rather than fireCallback.
        staleChange.setMetaData(Map(Private._stale.toString -> ""))
        callback.callback(staleChange)
    }
  }

  private def nodeChange(changeType: StateTreeChangeType, id: String) = new StateTreeChangePlain(changeType, new StateTreeNodePlain(id))

  private def getStructure(query: AbstractQuery[StateTreeChange]) = query.getProperty("structure")
}
