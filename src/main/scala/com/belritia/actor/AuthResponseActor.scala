package com.belritia.actor

import com.belritia.openaccess.{ ErrorCallback, Callback }
import akka.actor.{ Actor, ActorRef }
import com.belritia.openaccess.auth.{ AuthQuery, AuthRoles }
import scala.util.Failure
import com.belritia.openaccess.AuthData.AuthProperties._
import com.belritia.openaccess.AuthData
import com.belritia.logging.Loggable
import scala.collection.JavaConversions._

/**
 * Single-shot actor: sends the credentials on start, handles exactly one AuthData reply, then
 * stops itself.
 */
class AuthResponseActor(
  query: AuthQuery,
  callback: Callback[AuthRoles],
  errorCallback: ErrorCallback,
  msgDispatcher: ActorRef
) extends Actor with Loggable {

  def fireError(ex: Exception) = {
    // use an explicit try here in case the errorCallback throws an exception

    util.Try {
      errorCallback error ex
    } match {

      // A throwing error callback is only logged, so receive still goes on to stop the actor.
      case Failure(ex) => log.error("Exception calling error callback", ex)
      case _ =>
    }
  }

  override def preStart() = {
    val credentials = new AuthData()
    credentials.getMutableProperties.put(user, query.getUser)
    credentials.getMutableProperties.put(password, query.getPassword)
    // ask the dispatcher to forget us as the sender
    credentials.getMutableProperties.put(forgetSender, true)
    msgDispatcher ! credentials

  }

  def receive = {
    case msg: AuthData =>
      // this indicates we have a response.
      // the authorised property means success
      if (msg.getProperties.containsKey(authorised.toString)) {
        val canAdmin = msg.getMutableProperties.getBool(isAdmin)
        callback callback new AuthRoles(getRoles(msg), canAdmin)

      } else {
        // anything else means fail
        val reason: String = msg.getMutableProperties.get(error, "Unknown authentication error/rejection")
        fireError(new Exception(reason))
      }
      // either way we are done
      context stop self
  }

  def getRoles(msg: AuthData): List[String] = {

    val roleData: String = msg.getMutableProperties.get(AuthData.AuthProperties.roles)
    // A missing roles property gives null, which fails the String pattern and yields an empty
    // list; "a, b" gives List("a", "b").
    roleData match {
      case r: String =>
        r.split(",").map(r => r.trim).toList
      case _ => List()
    }
  }
}
