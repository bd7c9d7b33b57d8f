/*
 * Authentication messages: a username/password credential, a request carrying optional
 * credentials, and statuses that either grant a set of roles or give a reason for refusal.
 */
package com.belritia.actor

// Authentication
abstract class AuthCredentials
case class UsernamePassword(user:String, password:String) extends AuthCredentials {
  override def toString(): String = {
    // Masks the password so string output of the credential hides it.
    s"UsernamePassword($user,*****)"
  }
}

case class Authenticate(credentials:Option[AuthCredentials], trustSender: Boolean = true)

abstract class AuthenticationStatus
case class Authorised(roles:Set[String]) extends AuthenticationStatus
case class Unauthorised(reason:String = "") extends AuthenticationStatus
