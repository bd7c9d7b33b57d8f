/*
 * Runs a query on every message dispatcher: for each one it starts a client actor chosen by the
 * query's type, plus a watcher actor that monitors it. The Closable returned by execute asks each
 * watcher to close its stream, blocks on the acknowledgement, then stops the watcher. The watcher
 * remembers who asked it to close. It acknowledges when the stream actor acknowledges or
 * terminates. Closing the connection reports CLOSED for every host and port and shuts down the
 * whole actor system. A second close throws.
 */
package com.belritia.openaccess

import java.util.concurrent.TimeoutException

import akka.actor.{Terminated, Actor, Props, ActorRef, ActorSystem}
import akka.pattern.ask
import akka.util.Timeout

import com.belritia.actor.ClientActor.{CloseStream, CloseRequestAck}
import com.belritia.actor._
import com.belritia.openaccess.Connection.Status
import com.belritia.openaccess.auth.AuthQuery
import com.belritia.openaccess.commands.{CommandExecuteQuery, CommandSetQuery}
import com.belritia.openaccess.common.AbstractQuery
import com.belritia.openaccess.config.ConfigQuery
import com.belritia.openaccess.dataset.DataSetQuery
import com.belritia.openaccess.dataview.DataViewQuery

import scala.concurrent.Await
import scala.concurrent.duration._

import scala.collection.JavaConverters._

object ClusterConnectionUtil {

  // Asks the watcher to close its stream and waits up to 5 seconds for the acknowledgement.
  def closeStream(watcher: ActorRef): Unit = {
    implicit val timeout = Timeout(5 seconds)
    val future = watcher ? CloseStream()

    // Throws TimeoutException if no acknowledgement arrives within the timeout; execute's close
    // handles this.
    Await.result(future, timeout.duration)
  }

}

class ClusterConnection(system: ActorSystem,
                        connections: Iterable[ConnectionParameters],
                        messageDispatchers: Iterable[ActorRef],
                        connCallback: Callback[ConnectionStatus])
  extends Connection {

  var closed = false

  override def execute[D](query: Query[D], callback: Callback[D], errorCallback: ErrorCallback): Closable = {
    // Produces one watcher per dispatcher. With no dispatchers, the returned Closable does
    // nothing.
    val streamActorWatchers = messageDispatchers.map(messageDispatcher => createStreamActor(messageDispatcher, query, callback, errorCallback))

    new Closable {
      override def close(): Unit = streamActorWatchers.foreach(watcher => {
        try {
          ClusterConnectionUtil.closeStream(watcher)

          // Runs only after the acknowledgement. If the wait fails, this watcher is left running,
          // the error goes to errorCallback, and the loop moves on to the next watcher.
          system.stop(watcher)
        } catch {
          case e: TimeoutException => errorCallback.error(new Exception("Failed to stop stream.", e))
          case e: InterruptedException => errorCallback.error(new Exception("Failed to stop stream.", e))
        }
      })
    }
  }

  override def close(): Unit = {
    if (closed) {
      throw new IllegalStateException("Connection already closed")
    } else {
      // Several parameter sets may share a host and port, so toSet removes duplicates before the
      // status is reported.
      val allHostAndPorts = connections.flatMap(connectionParameters => connectionParameters.getHostsAndPorts.asScala).toSet.asJava

      connCallback.callback(new ConnectionStatus(allHostAndPorts, Status.CLOSED))

      system.shutdown()
      // Blocks the caller until every actor, including the watchers, has stopped.
      system.awaitTermination()

      // Set only after shutdown returns, so a close that throws leaves the connection counted as
      // open.
      closed = true;
    }
  }

  def createStreamActor[D](msgDispatcher: ActorRef, query: Query[D], callback: Callback[D], errorCb: ErrorCallback): ActorRef = {
    // Null callbacks are replaced with empty ones, so the actors are never handed null.
    val nonNullCallback = Option(callback).getOrElse(new EmptyCallback[D]())
    val nonNullErrorCallback = Option(errorCb).getOrElse(new EmptyErrorCallback())

    val props = query match {
      case x: DataSetQuery => Props(classOf[DataSetClientActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      case x: DataViewQuery => Props(classOf[DataViewClientActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      case x: CommandSetQuery => Props(classOf[CommandSetActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      case x: CommandExecuteQuery => Props(classOf[CommandExecutionActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      case x: AuthQuery => Props(classOf[AuthResponseActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      case x: ConfigQuery => Props(classOf[ConfigClientActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      // This case is tried only after the specific query types above, so a query of one of those
      // types with type "statetree" still goes to its own actor.
      case x: AbstractQuery[_] if "statetree".equals(x.getProperty("type")) => Props(classOf[StateTreeClientActor], x, nonNullCallback, nonNullErrorCallback, msgDispatcher)
      case _ => throw new IllegalArgumentException(s"Unsupported query type: $query")
    }

    val streamActor = system.actorOf(props)

    // Returns the watcher, not the stream actor, because closing goes through the watcher.
    system.actorOf(Props(classOf[ClientActorWatcher], streamActor))
  }

}

class ClientActorWatcher(streamActor: ActorRef) extends Actor {
  /**
   * Holds the sender of the latest CloseStream. A later request overwrites it, so only that sender
   * is acknowledged.
   */
  var past : Option[ActorRef] = None
  var alreadyTerminated = false

  // Watching the stream actor makes its stop arrive as Terminated, even if it never sends an
  // acknowledgement.
  context watch streamActor

  override def receive = {
    case x: CloseStream =>
      if (alreadyTerminated) {
        // The stream actor is gone and would never answer, so the watcher acknowledges at once.
        sender ! CloseRequestAck()
      } else {
        past = Some(sender)
        streamActor ! CloseStream()
      }
    case x: CloseRequestAck =>
      notifyCloseRequester()
    case Terminated(stream) =>
      // A pending requester is acknowledged when the stream actor terminates. The flag then makes
      // later close requests return at once.
      notifyCloseRequester()
      alreadyTerminated = true
  }

  def notifyCloseRequester(): Unit = {
    past match {
      case Some(requester) =>
        requester ! CloseRequestAck()
      case _ => // No close request received yet
    }
  }

}
