package com.belritia.actor

import akka.actor.{ActorRef, Address}
import com.belritia.activemodel.plain.commands.CommandExecutionChangePlain
import com.belritia.openaccess.commands.CommandExecution.Status
import com.belritia.openaccess.commands.{CommandExecuteQuery, CommandExecutionChange}
import com.belritia.openaccess.{Callback, ErrorCallback}
import com.belritia.actor.ClientActor.AddIds

object CommandExecutionActor{
  val closedMsg = "Command execution terminated by user"
}
/**
  * Handles receiving and tracking info about a command execution
  */
class CommandExecutionActor(
                             query : CommandExecuteQuery,
                             callback : Callback[CommandExecutionChange],
                             errorCallbackParam : ErrorCallback,
                             msgDispatcherParam : ActorRef
                           ) extends ClientActor {

  import context._

  override def msgDispatcher = msgDispatcherParam
  override def sub = ExecCommand(
    path = query.getQuery,
    roles = Set(),
    query = query
  )

  override def errorCallback = errorCallbackParam

  /**
    * state of the execution: starting, running or finished
    */
  var status : Symbol = 'starting

  // called when we receive a data msg from the query.
  override def handleMsg(source: Address, msg: Any): Option[ClientActor.Op] = msg match{
    case m : CommandExecutionChange => handleUpdate(m)
    case _ => None
  }

  // called when we lose a cluster node
  override def handleGone(source: Address, fakeId: Set[String]) = {

    val change = new CommandExecutionChangePlain
    change.setStatus(Status.FAILURE)
    change.setContent(ClientNotifications.remoteLostMsg)
    status = 'finished
    fireCallback(callback,change)

    closedNotification = false
    stop(self)
  }

  // called when the query is closed
  override def handleClosed() = {

    // A finished execution has already sent its terminal change, so no second COMPLETE is sent.
    if (status != 'finished){
      val change = new CommandExecutionChangePlain
      change.setStatus(Status.COMPLETE)
      change.setContent(CommandExecutionActor.closedMsg)

      fireCallback(callback,change)
    }
  }

  def handleUpdate(change:CommandExecutionChange) = {

    fireCallback(callback,change)

    // On FAILURE the client gets the change through the callback first and then the error callback
    // with the same content.
    if (change.getStatus == Status.FAILURE) {
      fireError(new Exception(change.getContent))
    }

    // FAILURE and COMPLETE both end the execution and stop the actor; any other status keeps it
    // running.
    if (change.getStatus != Status.COMPLETE) {
      if (change.getStatus == Status.FAILURE) {
        status = 'finished
        // we have finished, no need to keep the query open or stay alive
        closedNotification = false
        stop(self)
      }
    } else {
      status = 'finished
      // we have finished, no need to keep the query open or stay alive
      closedNotification = false
      stop(self)
    }

    // Only the first non-terminal update moves starting to running and returns AddIds("fake"). A
    // first update that is already terminal sets finished and returns None.
    if ( status == 'starting ){
      status = 'running
      Some(AddIds(Set("fake")))
    }else{
      None
    }
  }

}
