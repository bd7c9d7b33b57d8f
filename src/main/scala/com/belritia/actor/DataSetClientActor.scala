/*
 * Turns data-set change messages into callback events for a LIST subscription built from the
 * query. handleMsg passes each DataSetChange to handleDsEvent, which fires the change through fire
 * and returns an AddIds or RemoveIds op with the item paths, or no op for UPDATE. Paths reported
 * gone or stale by the base class become synthetic REMOVE or UPDATE changes. Every outgoing change
 * reaches the user callback only through fire.
 */
package com.belritia.actor

import akka.actor.{ActorRef, Address}
import com.google.common.collect.ImmutableList
import com.belritia.activemodel.core.ServiceType
import com.belritia.actor.ClientActor._
import com.belritia.openaccess.Callback
import com.belritia.openaccess.ErrorCallback
import com.belritia.openaccess.common.DataProperties
import com.belritia.openaccess.dataset.{DataSetChangeBuilder, DataSetItem, DataSetItemBuilder, DataSetQuery, DataSetChange}

import scala.collection.JavaConverters._

class DataSetClientActor(query: DataSetQuery,
                         callback: Callback[DataSetChange],
                         errorCallbackParam: ErrorCallback,
                         msgDispatcherParam: ActorRef) extends ClientActor {

  import DataSetChange.Type._

  override def msgDispatcher: ActorRef = msgDispatcherParam
  override def sub = ModelSub(query.getQuery, extractRoles(query), ServiceType.LIST)

  override def errorCallback: ErrorCallback = errorCallbackParam

  override def extractSn(msg: Any): Int = msg match {
    // The sequence number comes from the change's properties, and any other message type yields 0.
    case dsc: DataSetChange => ClientActor.extractSn(dsc.getProperties.asScala.toMap)
    case _ => 0
  }

  override def handleMsg(source: Address, msg: Any): Option[Op] = msg match {
    case dataSetChange: DataSetChange => handleDsEvent(dataSetChange)
    case _ => None
  }

  override def handleGone(source: Address, deadPaths: Set[String]): Unit = fire(removeEvent(deadPaths))

  override def handleStale(stalePaths: Set[String]): Unit = {
    // Each stale path becomes an item that has only its path and a _stale property with an empty
    // value.
    val staleItems = stalePaths.map { p =>
      DataSetItemBuilder.builder.path(p).property(DataProperties.Private._stale, "").build
    }
    // The list order follows the set's iteration order, so items are not sorted by path.
    val javaItems = ImmutableList.copyOf(staleItems.asJava.iterator())
    val staleChange = DataSetChangeBuilder.builder().`type`(UPDATE).items(javaItems).build
    fire(staleChange)
  }

  def handleDsEvent(ev: DataSetChange) = ev.getType match {
    case ADD =>
      // An ADD for a path already in sources is re-fired as UPDATE. For example, ADD [a, b] with a
      // tracked fires ADD [b] and then UPDATE [a]; with b also tracked, only UPDATE [a, b] fires.
      val (existingItems, newItems) = ev.getItems.asScala.partition(i => sources.containsKey(i.getPath))
      if (existingItems.nonEmpty) {
        if (newItems.nonEmpty) fire(event(ADD, ImmutableList.copyOf(newItems.asJava.iterator)))
        fire(event(UPDATE, ImmutableList.copyOf(existingItems.asJava.iterator)))
      } else fire(ev)
      // The op covers every path in the change, including paths already tracked.
      Some(AddIds(ev.getItems.asScala.map(_.getPath).toSet))
    case REMOVE =>
      fire(ev)
      Some(RemoveIds(ev.getItems.asScala.map(_.getPath).toSet))
    case UPDATE =>
      // The change is fired once if any of its paths is tracked. An unknown path means the update
      // arrived after its removal, so the subscription is rebuilt, once for the change.
      val (trackedItems, unknownItems) = ev.getItems.asScala.partition(i => sources.containsKey(i.getPath))
      if (trackedItems.nonEmpty) fire(ev)
      unknownItems.foreach(item => log.warn(s"Got update for path that has been removed. Item: '$item'"))
      if (unknownItems.nonEmpty) {
        log.warn("Resubscribing...")
        handleOutOfSeqEvents()
      }
      None
  }

  def fire(ev: DataSetChange) {
    fireCallback(callback, ev)
  }

  def event(evType: DataSetChange.Type, items: ImmutableList[DataSetItem]) =
    DataSetChangeBuilder.builder().`type`(evType).items(items)
      .build()

  def removeEvent(paths: Iterable[String]) = {
    // The REMOVE items carry paths only, with no properties.
    val pathList: ImmutableList[DataSetItem] = ImmutableList.copyOf(paths.map { p =>
      DataSetItemBuilder.builder().path(p).build()
    }.asJava)
    event(REMOVE, pathList)
  }

}
