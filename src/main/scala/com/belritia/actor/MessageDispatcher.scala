package com.belritia.actor

import akka.actor._
import akka.contrib.pattern.ClusterClient.Send
import com.belritia.logging.Loggable
import com.belritia.openaccess.AuthData.AuthProperties
import com.belritia.openaccess.Connection.Status
import com.belritia.openaccess._

import scala.concurrent.duration._
import scala.language.postfixOps
import scala.util.{Failure, Try}

/**
 * Proxy between the client and a cluster receptionist.  Connects and monitors the remote actor system and also receives
 * messages of interest and passes them to the rest of the remote system
 *
 * @param connectionParam Instance of [[com.belritia.openaccess.ConnectionParameters]]
 * @param clusterClient Wrapper for the cluster client
 * @param connEventHandlerParam Instance implementing [[com.belritia.openaccess.Callback]]
 * @param errorCallbackParam Instance implementing[[com.belritia.openaccess.ErrorCallback]]
 * @param credentials Authentication data object
 * @param config Listener config object
 */
class MessageDispatcher(connectionParam: ConnectionParameters, clusterClient: ActorRef, connEventHandlerParam: Callback[ConnectionStatus], errorCallbackParam: ErrorCallback, credentials: AuthData, config: MessageDispatcherConfig = MessageDispatcherConfig())
  extends Actor with Stash with Loggable {

  import MessageDispatcher._

  /*
   Child actor that receives the cluster event subscription sent on behalf of this dispatcher
   */
  val eventStreamBridge = context.actorOf(Props[EventStreamBridge], "eventStreamBridge")
  /*
   Notified of connection status events once a connection state has been reached
   Default instance does nothing
   */
  val connEventHandler = Option(connEventHandlerParam).getOrElse(new EmptyCallback[ConnectionStatus])
  /*
   Called whenever an error event occurs in handling the connection.
   Default instance does nothing
   */
  val errorCallback = Option(errorCallbackParam).getOrElse(new EmptyErrorCallback())
  // Current identity request attempt; reset after authenticating or after the maximum number of requests
  var counter = 1

  /**
   * Sends an Identify request for the cluster frontend through the cluster client
   */
  def sendIdentifyRequest() = {
    log.info(connectingMsg, ClusterConnectionParameters.mkHostsAndPortsString(connectionParam), counter)
    clusterClient ! identifyReq
  }

  /**
   * Starts the inactivity timer and sends the remote Identification message to the remote receptionist.
   */
  override def preStart() = {
    // inactiveTimeout is in seconds. Any received message, stashed ones included, restarts this
    // timer.
    context.setReceiveTimeout(config.inactiveTimeout seconds)
    sendIdentifyRequest()
  }

  def receive: Actor.Receive = connecting

  def connecting: Actor.Receive = {
    case ReceiveTimeout =>
      // Once the counter reaches the maximum, this timeout reports an error instead of sending,
      // and the cycle restarts. With the default of 5, the preStart request plus four retries go
      // out before each error. The next timeout begins sending again, so retries never stop.
      counter == config.maxIdentityRequests match {
        case true =>
          informMaxIdentityRequests()
          counter = 1
        case false =>
          sendIdentifyRequest()
          counter += 1
      }

    // The first field is the Identify correlation id, which is the remoteActorPath string.
    // Watching comes before sending so a loss during authentication still reaches
    // handleRemoteTerminated. Clearing the timeout stops identify retries while authentication is
    // awaited.
    case ActorIdentity(remotePath, Some(clusterFrontend)) =>
      informAuthenticating(remotePath)
      context.watch(clusterFrontend)
      context.setReceiveTimeout(Duration.Undefined)
      clusterFrontend ! credentials
      // The sender is eventStreamBridge, so cluster event replies go to the child rather than this
      // actor.
      clusterFrontend.tell(new Subscribe(ClusterEventSub(), Some(clusterFrontend.path.address)), eventStreamBridge)
      context.become(authenticating(clusterFrontend))
      counter = 1

    // The state stays connecting, so the receive timeout keeps retrying.
    case ActorIdentity(_, None) =>
      informTimeout()
    case other =>
      // Held messages are replayed only after authorisation succeeds.
      stash()

  }

  def authenticating(clusterFrontend: ActorRef): Actor.Receive = {
    // Only the presence of the authorised key is checked, not its value.
    case ad: AuthData if ad.getProperties.containsKey(AuthProperties.authorised.toString) =>
      informConnected(clusterFrontend.path)
      context.become(connected(clusterFrontend))
      unstashAll()
    // A rejection leaves the state unchanged and sets no timeout.
    case ad: AuthData =>
      informUnauthorised(ad.getMutableProperties.get(AuthProperties.error, "Unknown authentication rejection/error"))
    case Terminated(actorRef) =>
      handleRemoteTerminated(actorRef)
    case other =>
      // Held until authorisation succeeds, like those that arrive while connecting.
      stash()
  }

  def connected(clusterFrontend: ActorRef): Actor.Receive = {
    case Terminated(actorRef) =>
      handleRemoteTerminated(actorRef)
    // forward keeps the original sender, so the frontend replies directly to the requester.
    case message: Any =>
      log.info(s"Forwarding Subscription op to cluster frontend: $message")
      clusterFrontend.forward(message)
  }

  def handleRemoteTerminated(oldRemote: ActorRef) {
    informDisconnect(oldRemote.path)
    context.become(connecting)
    context.unwatch(oldRemote)
    // The timeout was cleared on identification and the counter reset to 1. A new identify request
    // follows after 3 seconds of inactivity.
    context.setReceiveTimeout(inactiveTimeout seconds)
    context.system.eventStream.publish(ConnectionLost())
  }

  /*
     Log if actively authenticating

     @param remotePath - remote path imformation
   */
  def informAuthenticating(remotePath: Any) = {
    log.info(s"$authenticatingMsg [$remotePath] at ${ClusterConnectionParameters.mkHostsAndPortsString(connectionParam)}")
  }

  /*
     If authentication was a failure

     @param reason - reason for the failure
   */
  def informUnauthorised(reason: String) = {
    log.error(s"${ClusterConnectionExceptionFactory.authFailureMsg}: $reason")
    callback(Status.CLOSED)
    fireError(ClusterConnectionExceptionFactory.unauthorisedException(reason, connectionParam))
  }

  /*
    If authentication was a success

    @param remotePath - remote path
  */
  def informConnected(remotePath: Any) = {
    log.info(s"$connectSuccessMsg [$remotePath]")
    callback(Status.CONNECTED)
  }

  /*
    If a connect timeout has occured i.e. configured remote not reachable
  */
  def informTimeout() = {
    log.info(ClusterConnectionExceptionFactory.connectTimeoutMsg, ClusterConnectionParameters.mkHostsAndPortsString(connectionParam))
    callback(Status.CLOSED)
    fireError(ClusterConnectionExceptionFactory.timeoutException(connectionParam))

  }

  /*
    Connection dropped

    @param remotePath - remote path imformation
   */
  def informDisconnect(remotePath: ActorPath) = {
    log.info(s"${ClusterConnectionExceptionFactory.disconnectMsg} [$remotePath]")
    callback(Status.CLOSED)
    fireError(ClusterConnectionExceptionFactory.unexpectedDisconnectException(connectionParam, remotePath))
  }

  /*
     Information that Max Identity requests have been tried
   */
  def informMaxIdentityRequests() = {
    log.info("Remote service at {} has not been connected after {} identity requests. fire connection error " +
      "event", ClusterConnectionParameters.mkHostsAndPortsString(connectionParam), config.maxIdentityRequests)
    callback(Status.CLOSED)
    fireError(ClusterConnectionExceptionFactory.timeoutRetryException(connectionParam))
  }

  // Notifies the connection event handler of a status change
  private def callback(status: Status): Unit =
    connEventHandler.callback(new ConnectionStatus(connectionParam.getHostsAndPorts, status))

  /*
     Attempts to tell the Java error handler of an error condition if available

     @param ex Exception to report
   */
  def fireError(ex: Exception): Unit = {
    // A throwing user callback is only logged, so it cannot fail this actor and trigger a restart
    // that reruns preStart.
    Try(errorCallback.error(ex)) match {
      case Failure(e) => log.error("Exception calling error callback", e)
      case _ => //Do nothing
    }
  }

}

/**
 * Message dispatcher actor companion object
 *
 */
object MessageDispatcher {

  val remoteActorPath = "/user/frontEnd"
  /**
   * With localAffinity, the receptionist prefers a matching frontEnd actor on its own node.
   */
  val identifyReq = Send(remoteActorPath, Identify(remoteActorPath), localAffinity = true)
  val maxRequestsBeforeRetry = 5
  val inactiveTimeout = 3

  private val connectingMsg = "Attempting to connect to remote service at {} {} time(s)"
  private val authenticatingMsg = "Authenticating with remote service"
  private val connectSuccessMsg = "Successfully connected to remote service"
}
