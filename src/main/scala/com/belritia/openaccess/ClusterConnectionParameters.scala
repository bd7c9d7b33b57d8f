/*
 * Builds cluster connection settings from host/port pairs or a parsed URL and exposes them through
 * ConnectionParameters getters. The companion's apply validates the URI, turns its query into a
 * map, and derives credentials, the SSL flag and the client name from it.
 */
package com.belritia.openaccess

import java.net.URI

import com.google.common.net.HostAndPort
import com.belritia.common.UsernamePassword
import scala.collection.JavaConversions._
import com.belritia.oanode.common.HostPort

case class ClusterConnectionParameters(hostsAndPorts: Set[HostPort],
                                       usernamePassword: Option[UsernamePassword] = None,
                                       ssl: Boolean = false,
                                       clientName: Option[String] = Some(ApiClientTypes.OpenAccessApiClient.toString)) extends ConnectionParameters {
  /**
   * Converts each HostPort to a Guava HostAndPort, whose fromParts rejects out-of-range ports, and
   * returns a Java set.
   */
  override def getHostsAndPorts() = setAsJavaSet(hostsAndPorts.map(hp => HostAndPort.fromParts(hp.host, hp.port)))

  /**
   * Returns null when no credentials were given.
   */
  override def getUsername() = usernamePassword.map(_.username).orNull
  override def getPassword() = usernamePassword.map(_.password).orNull

  override def isSsl() = ssl
  override def getClientName() = clientName.orNull
}

object ClusterConnectionParameters {

  private def parseUri(url: String): URI = {
    val tryUri = scala.util.Try(new URI(url))
    // A malformed URL fails here with a bare "requirement failed".
    require(tryUri.isSuccess)

    val uri = tryUri.get
    require(Option(uri.getScheme).isDefined, s"Missing scheme $url")
    require(uri.getScheme.startsWith("geneos.cluster"), s"Invalid scheme ${uri.getScheme}")
    // URI reports -1 when the authority has no port.
    require(uri.getPort != -1, "No port specified")
    uri
  }

  private def extractUsernamePassword(queryParams: Map[String, String]): Option[UsernamePassword] = {
    val username = queryParams.get("username")
    val password = queryParams.get("password")

    if (username.isDefined || password.isDefined) {
      // Only one of the two present is rejected.
      require(username.isDefined && password.isDefined, "Both username and password must be provided, or neither")
      Some(UsernamePassword(username.get, password.get))
    } else None
  }

  private def parseQueryParams(query: String): Map[String, String] = {
    val queryString = Option(query).getOrElse("")
    // An absent query becomes Map("" -> ""); "a=1&b" gives a -> 1 and b -> ""; any text after a
    // second '=' is dropped, and a repeated key keeps its last value.
    queryString.split('&').map { case (partial) =>
      val fnKv = partial.split('=').lift
      fnKv(0).getOrElse("") -> fnKv(1).getOrElse("")
    }.toMap
  }

  def apply(url: String) : ClusterConnectionParameters = {
    val uri = parseUri(url)
    val queryParams = parseQueryParams(uri.getQuery)

    new ClusterConnectionParameters(
      hostsAndPorts = Set(HostPort(uri.getHost, uri.getPort)),
      usernamePassword = extractUsernamePassword(queryParams),
      ssl = uri.getScheme.contains("ssl"),
      clientName = Some(queryParams.getOrElse("client", ApiClientTypes.OpenAccessApiClient.toString))
    )
  }

  def mkHostsAndPortsString(params: ConnectionParameters): String = params.getHostsAndPorts.toString
}
