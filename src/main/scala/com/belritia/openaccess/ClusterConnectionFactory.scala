//noinspection ScalaStyle
package com.belritia.openaccess

import java.io.File
import java.net.{InetSocketAddress, Socket, SocketAddress}

import akka.actor.{ActorRef, ActorSelection, ActorSystem, Props}
import akka.contrib.pattern.ClusterClient
import akka.remote.RemoteTransportException
import com.google.common.collect.ImmutableSet
import com.google.common.net.HostAndPort
import com.belritia.actor.MessageDispatcher
import com.belritia.openaccess.OpenAccess.ConnectionFactory
import com.belritia.openaccess.connection.ConnectionError
import com.typesafe.config.ConfigFactory

import scala.collection.JavaConverters._
import scala.concurrent.duration._
import scala.util.{Failure, Success, Try}

/**
 * Builds client connections to an Akka cluster from connection parameters. Each parameter set
 * becomes receptionist actor paths, credentials and an actor system name. The actor system's
 * config layers a local file over a remoting hostname override over the default loaded config. The
 * hostname comes from the local address of a TCP socket opened toward the cluster hosts. One
 * ClusterClient and one MessageDispatcher actor are created per parameter set and wrapped in a
 * ClusterConnection. On failure the actor system is shut down, and any error that is not a
 * ConnectionError is passed through the exception factory.
 */
case class LocalAddressFinder() {
  // TODO: Ipv6?
  def lookupLocalAddress(hostPorts: Iterable[HostAndPort]): Option[HostAndPort] = {
    lookupLocalAddress(hostPorts.toSeq: _*)
  }

  def lookupLocalAddress(hostPorts: HostAndPort*): Option[HostAndPort] = {
    hostPorts.view map {
      lookupLocalAddressFromRemote
    } find {
      case Some(hostPort) => true
      case _ => false
    } getOrElse None
  }

  private def lookupLocalAddressFromRemote(remoteHostPort: HostAndPort): Option[HostAndPort] = {

    val socket = new Socket()
    // A failed or timed-out connect (10 seconds, 10000 ms) is swallowed here, and the outcome is
    // judged only by isBound below.
    Try {
      val address: SocketAddress = new InetSocketAddress(remoteHostPort.getHostText, remoteHostPort.getPort)
      socket.connect(address, 10.seconds.toMillis.toInt)
    }

    val address: Option[HostAndPort] = socket match {
      case s if s.isBound =>
        // The port is the socket's local port, but withHostnameForRemoting uses only the host
        // text.
        Some(HostAndPort.fromParts(socket.getLocalAddress.getHostAddress, socket.getLocalPort))
      case _ => None
    }

    // Suppress any exception closing the socket, as we only care whether it was ever connected.
    Try(socket.close())

    address
  }
}

object ClusterConnectionFactory {

  def toAkkaUrls(params: ConnectionParameters): Set[String] = {
    val scheme = if (params.isSsl) "akka.ssl.tcp" else "akka.tcp"
    for {
      hostPort <- params.getHostsAndPorts.asScala
    } yield {
      s"$scheme://ClusterSystem@${hostPort.getHostText}:${hostPort.getPort}/user/receptionist"
    }
  }.toSet

  def toAuthData(params: ConnectionParameters): AuthData = {
    // A fresh AuthData is built on each call, so dispatchers never share credential objects.
    val credentials: AuthData = new AuthData
    credentials.getMutableProperties.put(AuthData.AuthProperties.user, params.getUsername)
    credentials.getMutableProperties.put(AuthData.AuthProperties.password, params.getPassword)
    credentials
  }

  import com.belritia.openaccess.VersionReader._

  /**
   * For example, client name "reporter" with release version "1.4.2" gives "reporter-1-4-2".
   */
  def toActorSystemName(params: ConnectionParameters): String = {
    params.getClientName + "-" + releaseVersion.replace(".", "-")
  }

  val addressFinder = LocalAddressFinder()

  /**
   * The parsed hostname snippet takes precedence over config through withFallback. If no local
   * address is found, config is returned unchanged. The finder parameter lets callers substitute
   * their own lookup.
   */
  def withHostnameForRemoting(connParams: ConnectionParameters,
                              config: com.typesafe.config.Config,
                              localAddressFinder: LocalAddressFinder = addressFinder) = {
    localAddressFinder.lookupLocalAddress(connParams.getHostsAndPorts.asScala) match {
      case Some(hostAndPort) =>
        ConfigFactory.parseString(
          s"""
        akka.remote {
            netty.tcp {
              hostname = "${hostAndPort.getHostText}"
            }
        }
        """).withFallback(config)

      case None => config
    }
  }

}

class ClusterConnectionFactory extends ConnectionFactory {

  def localConfig = {
    // The path comes from the akkaConfig system property, defaulting to openaccess.conf relative
    // to the working directory. A missing file yields an empty config that overrides nothing.
    val localConf: File = new File(Option(System.getProperty("akkaConfig")).getOrElse("openaccess.conf"))
    if (localConf.exists()) {
      ConfigFactory.parseFile(localConf)
    } else {
      ConfigFactory.empty()
    }
  }

  override def create(url: String, connCallback: Callback[ConnectionStatus], errorCallback: ErrorCallback): ClusterConnection =
    create(ClusterConnectionParameters(url), connCallback, errorCallback)

  override def create(parameters: ConnectionParameters, connCallbackParam: Callback[ConnectionStatus], errorCallbackParam: ErrorCallback): ClusterConnection =
    create(ImmutableSet.of(parameters), connCallbackParam, errorCallbackParam)

  override def create(connections: java.util.Set[ConnectionParameters], connCallback: Callback[ConnectionStatus], errorCallback: ErrorCallback): ClusterConnection =
    // Converting to an immutable Scala Set collapses equal parameter sets into one.
    createConnection(connections.asScala.toSet, connCallback, errorCallback)

  private def createConnection(connections: Set[ConnectionParameters], connCallback: Callback[ConnectionStatus], errorCallback: ErrorCallback): ClusterConnection = {

    import ClusterConnectionFactory._

    // A null or empty set is rejected before any actor system is created.
    Option(connections).getOrElse(Set()) match {
      case s if s.isEmpty =>
        throw ClusterConnectionExceptionFactory.badConnectionParametersException
      case _ => //noop
    }

    try {
      // Precedence runs from the local file, to the hostname override, to ConfigFactory.load().
      // Only the Set's head, whichever element iteration yields first, decides the hostname lookup
      // and the system name.
      val config = localConfig withFallback withHostnameForRemoting(connections.head, ConfigFactory.load())
      val system: ActorSystem = ActorSystem(toActorSystemName(connections.head), config)

      val t: Try[ClusterConnection] = Try {
        createConnection(system, connections, connCallback, errorCallback)
      }

      t match {
        // The system is shut down before rethrowing so a failed connection does not leave it
        // running. The outer catch passes ConnectionError through unchanged, so other errors are
        // wrapped only once.
        case f: Failure[_] => system.shutdown()
          f.exception match {
            case e: ConnectionError => throw e
            case e: Throwable =>
              throw ClusterConnectionExceptionFactory.unknownException(e)
          }
        case Success(connection) => connection
      }

    } catch {
      case ce: ConnectionError => throw ce
      case e: Throwable =>
        throw ClusterConnectionExceptionFactory.unknownException(e)
    }


  }

  private def createConnection(system: ActorSystem, connections: Set[ConnectionParameters],
                               connCallback: Callback[ConnectionStatus], errorCallback: ErrorCallback): ClusterConnection = {

    import ClusterConnectionFactory._

    // Each parameter set gets its own dispatcher, with its own ClusterClient and AuthData.
    val dispatchers: Set[ActorRef] = for {
      cp <- connections
    } yield createMessageDispatcher(cp, system, connCallback, errorCallback, toAuthData(cp))

    new ClusterConnection(system, connections, dispatchers, connCallback)
  }

  def createMessageDispatcher(connectionParam: ConnectionParameters,
                              akkaSystem: ActorSystem,
                              connCallback: Callback[ConnectionStatus],
                              errorCallback: ErrorCallback,
                              authData: AuthData): ActorRef = {
    try {
      val initialContacts: Set[ActorSelection] = ClusterConnectionFactory.toAkkaUrls(connectionParam).map(akkaSystem.actorSelection(_))
      val clusterClient = akkaSystem.actorOf(ClusterClient.props(initialContacts))

      akkaSystem.actorOf(Props(new MessageDispatcher(connectionParam, clusterClient, connCallback, errorCallback, authData)))

    } catch {
      // Only transport failures are converted here; any other exception reaches the caller's Try.
      case e: RemoteTransportException =>
        throw ClusterConnectionExceptionFactory.transportException(connectionParam, e)
    }
  }
}
