/*
 * Turns data-view change messages into callback events for a DATAVIEW subscription, and rejects
 * queries whose last xpath step is not "dataview". Each received change goes through idTracker
 * before it is fired. POPULATED returns AddIds and UNPOPULATED returns RemoveIds for the change's
 * source id, while every other type returns no op. Gone and stale ids become synthetic UNPOPULATED
 * changes that are fired without passing through idTracker, and stale ones are marked with a
 * _stale property.
 */
package com.belritia.actor

import akka.actor.{ActorRef, Address}
import com.belritia.activemodel.plain.dataview.DataViewChangePlain
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder
import com.belritia.activemodel.core.ServiceType
import com.belritia.actor.ClientActor._
import com.belritia.openaccess.Callback
import com.belritia.openaccess.ErrorCallback
import com.belritia.openaccess.common.{QueryException, DataProperties}
import com.belritia.openaccess.dataview.{DataViewChange, IdTracker, DataViewQuery}
import DataViewChange.Type._

import scala.collection.JavaConverters._

class DataViewClientActor(query: DataViewQuery,
                          callback: Callback[DataViewChange],
                          errorCallbackParam: ErrorCallback,
                          msgDispatcherParam: ActorRef) extends ClientActor {

  val idTracker = new IdTracker()
  var subscribed: Boolean = false

  override def msgDispatcher: ActorRef = msgDispatcherParam

  override def sub = ModelSub(query.getQuery, extractRoles(query), ServiceType.DATAVIEW)

  override def errorCallback: ErrorCallback = errorCallbackParam

  override def validate: Unit = {
    val lastStepName = getLastStepName(query.getQuery)
    // The comparison is exact and case-sensitive. For example, "a/b[x='1']/dataview[@k]" gives
    // "dataview" and passes, while "a/dataviews" gives "dataviews" and throws.
    if (lastStepName != "dataview") throw new QueryException("Invalid query, dataview query paths must end with 'dataview'")
  }

  /** Name of the last step of the xpath, without any predicate. */
  private def getLastStepName(xpath: String): String = {
    val lastSlash = xpath.lastIndexOf("/")
    // An xpath with no slash is treated as a single step.
    val lastStep = if (lastSlash == -1) xpath else xpath.substring(lastSlash + 1)
    val firstSquareBracket = lastStep.indexOf("[")
    if (firstSquareBracket == -1) lastStep else lastStep.substring(0, firstSquareBracket)
  }

  override def extractSn(msg: Any): Int = msg match {
    case dvc: DataViewChange => ClientActor.extractSn(dvc.getProperties.asScala.toMap)
    case _ => 0
  }

  override def handleMsg(source: Address, msg: Any): Option[Op] = msg match {
    case dvc: DataViewChange => dvc.getType match {
      case POPULATED =>
        idTracker.process(dvc)
        fire(dvc)
        Some(AddIds(Set(dvc.getSourceId)))
      case UNPOPULATED =>
        idTracker.process(dvc)
        fire(dvc)
        Some(RemoveIds(Set(dvc.getSourceId)))
      case other: DataViewChange.Type =>
        other match {
          case SEVERITY_UPDATED => // no-op for match exhaustiveness check
          case CELL_UPDATE => // no-op
          case ROW_ADDED => // no-op
          case ROW_REMOVED => // no-op
          case HEADLINE_ADDED => // no-op
          case HEADLINE_REMOVED => // no-op
          case HEADLINE_UPDATED => // no-op
        }
        // Unlike the data-set UPDATE path, the change is still tracked and fired even when its
        // source id is unknown.
        if (!sources.containsKey(dvc.getSourceId)) {
          log.warn(s"Got update for path that has been removed. Item: '$dvc'")
          log.warn("Resubscribing...")
          handleOutOfSeqEvents()
        }
        idTracker.process(dvc)
        fire(dvc)
        None
    }
    case _ => None
  }

  /**
   * Each dead path gets its own UNPOPULATED event, and the path serves as both the source id and
   * the data path.
   */
  override def handleGone(source: Address, deadPaths: Set[String]): Unit = deadPaths.foreach {p => fire(unpopulatedEvent(p))}

  override def handleStale(staleIds: Set[String]): Unit = staleIds.foreach {p => fire(staleEvent(p))}

  def fire(ev: DataViewChange) {
    fireCallback(callback, ev)
  }

  def unpopulatedEvent(id: String) = {
    val event = new DataViewChangePlain()
    event.setType(DataViewChange.Type.UNPOPULATED)
    event.setSourceId(id)
    event.setData(DataViewPlainBuilder.builder().path(id).build())
    event
  }

  def staleEvent(id: String) = {
    val event = unpopulatedEvent(id)
    // The properties map is replaced, so a stale event carries only _stale, with an empty value.
    event.setProperties(Map(DataProperties.Private._stale.toString -> "").asJava)
    event
  }

}
