/*
 * Builds the connection errors a cluster client reports when it cannot reach a remote service,
 * cannot authenticate with it, or loses its connection. Each error carries the configured hosts
 * and ports, and the messages come from the shared constants below.
 */
package com.belritia.openaccess

import com.belritia.openaccess.connection._
import akka.actor.ActorPath
import akka.remote.RemoteTransportException

/**
 * Akka specific factory to produce Cluster exceptions.
 */
object ClusterConnectionExceptionFactory {

  val connectTimeoutMsg   = "Timed out connecting to remote service at {}. Retry in {} seconds"
  val authFailureMsg      = "Unable to authenticate with remote service"
  val disconnectMsg       = "Disconnected from remote service"
  val unableToConnectMsg  = "Cluster client was unable to connect to remote service at {}, retrying..."

  /**
   * The message is unableToConnectMsg, a space, then the host/port string; format fills only the
   * %s slots, so the "{}" inside the constant stays literal.
   */
  def timeoutRetryException(connectionParam: ConnectionParameters)
    : ConnectionError = new TimeoutException( s"%s %s"
      .format( unableToConnectMsg, ClusterConnectionParameters.mkHostsAndPortsString( connectionParam)), connectionParam.getHostsAndPorts )

  def timeoutException(connectionParam: ConnectionParameters) = new TimeoutException( connectTimeoutMsg, connectionParam.getHostsAndPorts )

  /**
   * Appends the remote actor path in brackets, giving "Disconnected from remote service [path]".
   */
  def unexpectedDisconnectException(connectionParam: ConnectionParameters, remotePath: ActorPath)
    : ConnectionError =   new UnexpectedDisconnectException( s"$disconnectMsg [$remotePath]"
      , connectionParam.getHostsAndPorts )

  def unauthorisedException(reason: String, connectionParam: ConnectionParameters): ConnectionError = new UnauthorisedException(s"$authFailureMsg: $reason", connectionParam.getHostsAndPorts)

  /**
   * Hands back the given throwable unchanged, without wrapping it.
   */
  def unknownException(throwable: Throwable) = throwable

  def transportException( connectionParam: ConnectionParameters, e: RemoteTransportException)
    : ConnectionError = new TransportException( "Unable to load transport. If you are using SSL, please check it is configured as per the documentation. If not, please check that SSL has not been mistakenly configured.", connectionParam.getHostsAndPorts, e )

  /**
   * Only builds the exception; the caller decides whether to throw it.
   */
  def badConnectionParametersException
    : IllegalArgumentException = new IllegalArgumentException("remote data provider connection parameters must not be null or empty")
}
