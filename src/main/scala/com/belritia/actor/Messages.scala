package com.belritia.actor

import com.belritia.activemodel.core.ServiceType
import com.belritia.oanode.gateway.GatewayConnectionDetails
import akka.actor.Address
import com.belritia.activemodel.core.StreamQuery
import akka.cluster.VectorClock
import com.typesafe.config.Config
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id
import com.fasterxml.jackson.annotation.JsonTypeInfo.As
import com.belritia.openaccess.commands.CommandExecuteQuery

/**
 * An API request to add a new Unified API connection on this node.
 * @param connection The details of the connection to add
 */
case class AddConnection(connection: GatewayConnectionDetails)

/**
 * An API request to remove an existing Unified API connection from this node.
 * @param connection The details of the connection to remove
 */
case class RemoveConnection(connection: GatewayConnectionDetails)

sealed trait GatewayMoveEvents

/**
 * A cluster event broadcast to indicate that a Unified API gateway is about to be moved from one node to another.
 * @param gwName the name of the UAPI connection that is moving
 */
case class GatewayMoving(gwName: String) extends GatewayMoveEvents

/**
 * A cluster event broadcast to indicate that a Unified API gateway has been moved from one node to another.
 * @param gwName the name of the UAPI connection that has moved
 */
case class GatewayMoved(gwName: String) extends GatewayMoveEvents

/*
 * Cluster managed subs
 */

// Poor mans polymorphic case classes: copies are made reflectively
@JsonTypeInfo(use=Id.CLASS, include=As.PROPERTY, property="@class")
sealed trait Subscription extends Product {
  def path: String
  def roles: Set[String]
  def withRoles(newRoles: Set[String]): Subscription = Reflect.reflectiveCopy(this, path, newRoles)
}

/**
 * Model subscription
 */
case class ModelSub(val path: String, val roles: Set[String] = Set(), val serviceType: ServiceType = ServiceType.LIST, val structure: String = "") extends Subscription

case class ExecCommand(val path: String, val roles: Set[String], val query: CommandExecuteQuery) extends Subscription

sealed trait StreamSub extends Subscription with StreamQuery

/**
 * Cluster events subscription
 */
case class ClusterEventSub(val path: String = "", val roles: Set[String] = Set[String]()) extends StreamSub

// Subcription request
abstract class SubscriptionOp extends Product {
  def sub: Subscription
  def withRoles(roles: Set[String]): SubscriptionOp = Reflect.reflectiveCopy(this, sub.withRoles(roles))
}

case class Subscribe(sub: Subscription, target: Option[Address] = None) extends SubscriptionOp

case class ClusterConfig(key: String, settings: Any, version: VectorClock = new VectorClock())
case class GetClusterConfig(path: String = "", roles: Set[String] = Set[String]())
case class ClusterConfigSub(val path: String = "", val roles: Set[String] = Set[String](), val settings: Option[Config] = None) extends StreamSub

case class ClusterError(message: String)

case object Resubscribe
