package com.belritia.actor

import akka.actor.{ActorRef, Address}
import com.belritia.openaccess.config.{OAConfig, ConfigQuery}
import com.belritia.openaccess.{ErrorCallback, Callback}
import com.typesafe.config.ConfigFactory
import com.belritia.actor.ClientActor.AddIds

class ConfigClientActor(
                         query: ConfigQuery,
                         callback: Callback[OAConfig],
                         errorCallbackParam : ErrorCallback,
                         msgDispatcherParam : ActorRef
                       ) extends ClientActor {

  def sub = ClusterConfigSub(
    path = query.getQuery,
    settings = Option(query.getConfig)
  )
  def msgDispatcher = msgDispatcherParam
  def errorCallback = errorCallbackParam

  // handle data messages
  def handleMsg(source: Address, msg: Any): Option[ClientActor.Op] = {

    // Only OAConfig is matched; any other message raises a MatchError.
    msg match {
      case m: OAConfig =>
        // The id is the source node address, which keeps configs from different nodes apart and
        // lets handleGone target the same id; it is tracked per node for the same reason.
        m.setId(source.toString)
        fireCallback(callback, m)
        Some(AddIds(Set(source.toString)))
    }

  }

  override def handleGone(source: Address, deadIds: Set[String]) = {
    // An empty config under the lost node's id stands in for that node's earlier config.
    fireCallback(callback, new OAConfig(source.toString, ConfigFactory.empty()))

  }
}
