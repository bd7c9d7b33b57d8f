package com.belritia.actor

import scala.collection.immutable.Set
import scala.concurrent.duration.FiniteDuration
import scala.util.{ Try, Failure, Success }

import com.belritia.openaccess.Callback
import com.belritia.openaccess.ErrorCallback
import com.belritia.openaccess.common.DataProperties.Private._sn;
import com.belritia.openaccess.common.AbstractQuery
import com.belritia.logging.Loggable
import com.belritia.openaccess.xpath.XPathParser

import java.util.concurrent.TimeUnit

import akka.actor.{ Actor, ActorRef, Address, Terminated }
import akka.cluster.ClusterEvent.{ MemberUp }
import scala.collection.JavaConverters._

object ClientActor {
  val defaultWaitPeriodSeconds = 10
  val defaultWaitPeriod = FiniteDuration(defaultWaitPeriodSeconds, TimeUnit.SECONDS)

  sealed abstract class Op()
  case class AddIds(ids: Set[String]) extends Op
  case class RemoveIds(ids: Set[String]) extends Op
  case class CloseStream()
  case class CloseRequestAck()
  case object ResetWaitPeriod

  /**
   * A missing sequence number reads as 0, which the actor treats as a reset. A value that is not
   * an integer throws NumberFormatException.
   */
  def extractSn(props: Map[String, String]): Int = props.get(_sn.toString).map(_.toInt).getOrElse(0)

  def extractRoles(query: AbstractQuery[_]): Set[String] = {
    // Blank entries are dropped, so " a, ,b " gives Set("a", "b").
    query.getProperty("roles").split(",").map(_.trim).filter(_.length > 0).toSet
  }
}

abstract class ClientActor extends Actor with Loggable {
  /**
   * The actorRef used send the subscription messages to
   */
  def msgDispatcher: ActorRef

  /**
   * The subscription being made
   */
  def sub: Subscription

  /**
   * Validate this subscription
   */
  def validate: Unit = () // default to no op

  def errorCallback: ErrorCallback

  /**
   * Here we process the msg. no sequence number checking is done here
   * that is done in sequenceNumberInOrder()
   *
   * @return Returns the Option[Op] that lets us know to handle DataIDs
   * i.e. Add or remove them. This allows us to monitor DataID lifecycle
   * in case 1 of the actors we are subscribed to dies. Or we are no
   * longer allowed access
   *
   */
  def handleMsg(source: Address, msg: Any): Option[ClientActor.Op]

  /**
   * How to extract the sequence number for this message type
   */
  def extractSn(msg: Any): Int = 0

  /**
   * handle the sources that have died.
   */
  def handleGone(source: Address, deadIds: Set[String]): Unit = () // default to no op

  /**
   * handle the sources that have become stale.
   */
  def handleStale(staleIds: Set[String]): Unit = () // default to no op

  def handleClosed(): Unit = ()

  type DataID = String

  /**
   * Holds the next sequence number expected from each sender.
   */
  var sns = Map.empty[ActorRef, Int].withDefaultValue(0)
  /**
   * Maps each DataID to the actor that last added it. Terminated and GatewayMoving use this map to
   * find which ids to drop.
   */
  val sources = new java.util.HashMap[DataID, ActorRef]

  var inWaitPeriod = false
  var waitPeriod = ClientActor.defaultWaitPeriod

  import context.dispatcher
  var closedNotification = true //some implementations may want to turn this off.

  override def preStart(): Unit = {
    super.preStart()
    try {
      // This runs before Subscribe, so an invalid subscription is never sent. Any exception goes
      // to the error callback instead of failing the actor.
      validate
      msgDispatcher ! Subscribe(sub)
      context.system.eventStream.subscribe(self, classOf[MemberUp])
      context.system.eventStream.subscribe(self, classOf[ConnectionLost])
    } catch {
      case e: Exception => fireError(e)
    }
  }

  override def postStop(): Unit = {
    context.system.eventStream.unsubscribe(self)
    handleClosed()
    if (closedNotification) fireError(new Exception(ClientNotifications.queryClosed))
    super.postStop()
  }

  override def receive: Receive = {
    case ClusterError(message) =>
      fireError(new Exception(message))

    case MemberUp(member) =>
      log.debug(s"Received Member Up message. Resubscribing $sub on ${ member.address }")
      msgDispatcher ! Subscribe(sub, Some(member.address))

    case c: ConnectionLost =>
      log.debug(s"Connection to cluster lost. If cluster comes back, we will resend $sub")
      msgDispatcher ! Subscribe(sub)

    case Terminated(deadSource) =>
      log.warn(s"$sub - ${ ClientNotifications.remoteLostMsg }")
      val deadPaths = sources.asScala.collect {
        case (path, source) if (source == deadSource) => path
      }.toSet
      removePaths(sender.path.address, deadPaths)
      fireError(new Exception(ClientNotifications.remoteLostMsg))

    case GatewayMoving(name) =>
      val movingPaths = sources.asScala.collect {
        case (path, _) if (extractGatewayName(path) == name) => path
      }.toSet
      removePaths(sender.path.address, movingPaths)
      fireError(new Exception(ClientNotifications.gatewayMovingMsg))

    // Each elapsed wait period doubles the next one: 10s, then 20s, then 40s. Nothing here sets it
    // back.
    case ClientActor.ResetWaitPeriod =>
      waitPeriod = waitPeriod * 2
      inWaitPeriod = false

    case ClientActor.CloseStream() =>
      // This is cleared before stopping so that postStop does not report queryClosed for a
      // requested close.
      closedNotification = false
      context.stop(self)
      sender ! ClientActor.CloseRequestAck()

    // This catch-all must stay last. The dead-letter test comes first because
    // sequenceNumberInOrder also advances the sender's expected number.
    case msg if notFromDeadLetters && sequenceNumberInOrder(msg) =>
      handleMsg(sender.path.address, msg) match {
        case Some(ClientActor.AddIds(ids)) =>
          ids.foreach { id => sources.put(id, sender) }
          // Watching the sender means its death arrives as Terminated, which drops its ids.
          context watch sender // Watch whoever is sending us Dataids
        case Some(ClientActor.RemoveIds(ids)) =>
          ids.foreach { id => sources.remove(id) }
        case _ => () // no DataID to process
      }
  }

  private def removePaths(source: Address, deadPaths: Set[String]) = {
    // handleGone is not called for an empty set.
    if (!deadPaths.isEmpty) {
      handleGone(source, deadPaths)
      deadPaths.foreach { path => sources.remove(path) }
    }
  }

  def extractGatewayName(xpath: String) = try {
    Option(XPathParser.parse(xpath).gateway().name) match {
      case Some(name) => name
      case None       => ""
    }
  } catch {
    case _: IllegalArgumentException => ""
  }

  /**
   * Errors thrown by the error callback are logged, not rethrown, so they cannot crash the actor.
   */
  def fireError(ex: Exception) = Try(errorCallback.error(ex)) match {
    case Failure(e) => log.error("Exception calling error callback", e)
    case Success(s) => //ok
  }

  def sequenceNumberInOrder(msg: Any): Boolean = {
    val expectedSn = sns(sender)
    val msgSn = extractSn(msg)
    // Sequence 0 always passes and sets the next expected number to 1. With expected 3, a 3 passes
    // and moves it to 4, while a 5 is rejected.
    if (resetSn(msgSn)) true
    else if (msgSn == expectedSn) {
      sns = sns + (sender -> (expectedSn + 1))
      true
    } else {
      handleOutOfSeqEvents()
      false
    }
  }

  /**
   * @param actualSn the sequence number of the msg we just received
   * @return if we have reset the sn or not
   */
  def resetSn(actualSn: Int): Boolean = {
    if (actualSn == 0) {
      sns = sns + (sender -> 1)
      inWaitPeriod = false
      true
    } else false
  }

  /**
   * handle the out of sequence events
   */
  def handleOutOfSeqEvents() = {
    // Only the first gap in a wait period sends Resubscribe. Later gaps are dropped without any
    // error.
    if (!inWaitPeriod) {
      fireError(new Exception(s"${ ClientNotifications.outOfSequenceMsg } If unsuccessful will reattempt in $waitPeriod"))
      inWaitPeriod = true
      sender ! Resubscribe

      // handleStale because we are resubscribing
      handleStale(sources.asScala.filter({ case (path, ref) => ref == sender }).keySet.toSet)

      // Leave the wait period once it has elapsed; the next one will be twice as long
      context.system.scheduler.scheduleOnce(waitPeriod, self, ClientActor.ResetWaitPeriod)
    }
  }

  /*
	 * this is to stop deadLetters getting 'handled' and causing errors.
	 */
  def notFromDeadLetters = !sender.path.name.endsWith("deadLetters")

  def fireCallback[T](cb: Callback[T], ev: T): Unit = try {
    // Exceptions from the callback go to the error callback.
    Try(cb.callback(ev)).recover { case e: Exception => fireError(e) }
  }
}
