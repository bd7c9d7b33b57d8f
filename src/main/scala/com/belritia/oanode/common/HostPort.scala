/*
 * Pairs a host with a port, printed as host:port and parsed through Guava's HostAndPort.
 */
package com.belritia.oanode.common

import com.google.common.net.HostAndPort

case class HostPort(host: String, port: Int) {

  override def toString: String = "" + host + ":" + port
}

object HostPort {

  /**
   * Guava's getPort throws IllegalStateException when the source has no port.
   */
  def fromHostAndPort(source: HostAndPort): HostPort = new HostPort(source.getHostText, source.getPort)

  def fromString(source: String): HostPort = fromHostAndPort(HostAndPort.fromString(source))
}
