package com.belritia.actor

import akka.actor.ActorRef
import com.belritia.activemodel.core.ServiceType
import com.belritia.openaccess.commands.CommandSetQuery
import com.belritia.openaccess.commands.CommandSet
import com.belritia.openaccess.{ErrorCallback, Callback}

/**
  * Handles receiving and tracking info about the command set. Command set just goes straight to the callback. We don't
  * keep it.
  * @param callback the callback to send the command set back down
  */
class CommandSetActor(
                       query : CommandSetQuery,
                       callback: Callback[CommandSet],
                       errorCallbackParam : ErrorCallback,
                       msgDispatcherParam : ActorRef
                       ) extends ClientActor {

  // handle data messages
  override def handleMsg(source: akka.actor.Address, msg: Any) = {
    // Only CommandSet is matched; any other message type raises a MatchError.
    msg match {
      case m:CommandSet =>
        // just fire back to the client, we don't do anything with this
        fireCallback(callback,m)
    }
    // Always None, so this actor never adds ids for what it forwards.
    None
  }

  override def msgDispatcher = msgDispatcherParam

  /**
   * Subscribes to the COMMAND service type under the query path.
   */
  override def sub = ModelSub(
    path = query.getQuery,
    serviceType = ServiceType.COMMAND
  )

  override def errorCallback = errorCallbackParam
}
