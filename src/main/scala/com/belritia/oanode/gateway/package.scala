/*
 * Defines the immutable gateway model carried in a snapshot. A GatewaysState maps each gateway's
 * primary host and port to a GeneosGateway, which pairs connection details with an optional
 * connection state, status and name. Every update returns a modified copy, so callers must keep
 * the returned value. The companion of GatewayConnectionDetails fills in a default port when none
 * is given, and RequestGatewaysState is the SnapshotRequest used to ask for a GatewaysState.
 */
package com.belritia.oanode

import com.belritia.oanode.common.HostPort
import com.belritia.oanode.snapshots.Snapshot
import com.belritia.oanode.snapshots.SnapshotRequest

package object gateway {
  /**
   * Request a [[GatewaysState]]
   */
  case object RequestGatewaysState extends SnapshotRequest

  /**
   * Keys are always the gateway's primary address, so two gateways sharing a primary address but
   * differing in secondary occupy one entry; in withGateways the argument's entries win on
   * duplicate keys.
   */
  case class GatewaysState(gateways: Map[HostPort, GeneosGateway] = Map.empty) extends Snapshot {
    def withGateways(gatewayState: GatewaysState) = copy(gateways = this.gateways ++ gatewayState.gateways)
    def withGateway(gateway: GeneosGateway) = copy(gateways = this.gateways + (gateway.address.primary -> gateway))
    def withoutGateway(primary: HostPort) = copy(gateways = this.gateways - primary)
    def withoutGateway(gateway: GeneosGateway): GatewaysState = withoutGateway(gateway.address.primary)
    def withoutGateway(address: GatewayConnectionDetails): GatewaysState = withoutGateway(address.primary)

    /**
     * An empty map yields true, since 0 equals 0; a gateway whose connectionState is None never
     * counts as having any state.
     */
    def allHaveState(state: GatewayConnectionState) = (gateways.size == gateways.values.count(_.connectionState == Some(state)))
    def allConnected = allHaveState(Connected)

    override def toString = gateways.values.mkString(",")
  }

  case class GatewayCredentials(user: String, password: String, obfuscated: Boolean = false) {
    /**
     * Returns only the user, so the password is left out of the printed connection details and
     * gateway state.
     */
    override def toString = user
  }

  case class GeneosGateway(val address: GatewayConnectionDetails, val connectionState: Option[GatewayConnectionState] = None, val status: Option[GatewayStatus] = None, val name: Option[String] = None) {
    def withConnectionState(connectionState: GatewayConnectionState) = copy(connectionState = Some(connectionState))

    /**
     * A missing connection state or status prints as Unknown, and the name appears in parentheses
     * only when present.
     */
    override def toString = s"$address${name.map(n => s"($n)").getOrElse("")}:${connectionState.getOrElse("Unknown")},${status.getOrElse("Unknown")}"
  }

  object GatewayConnectionDetails {
    /**
     * Used when only host names are given, so the two-host form puts both primary and secondary on
     * this port.
     */
    private val defaultPort = 7039

    def apply(host: String, port: Int): GatewayConnectionDetails = new GatewayConnectionDetails(HostPort(host, port))
    def apply(host: String): GatewayConnectionDetails = new GatewayConnectionDetails(HostPort(host, defaultPort))
    def apply(host: String, secondary: String): GatewayConnectionDetails =
      new GatewayConnectionDetails(HostPort(host, defaultPort), Some(HostPort(secondary, defaultPort)))
  }

  case class GatewayConnectionDetails(val primary: HostPort, val secondary: Option[HostPort] = None, val credentials: Option[GatewayCredentials] = None) {
    /**
     * Covers all four combinations of secondary and credentials, so the match cannot fail.
     */
    override def toString = (secondary, credentials) match {
      case (Some(s), Some(c)) => s"$primary/$s($c)"
      case (Some(s), None) => s"$primary/$s"
      case (None, None) => s"$primary"
      case (None, Some(c)) => s"$primary($c)"
    }
  }

  sealed trait GatewayConnectionState
  case object Assigned extends GatewayConnectionState
  case object Connected extends GatewayConnectionState
  case object Disconnected extends GatewayConnectionState

  sealed trait GatewayStatus
  case object Active extends GatewayStatus
  case object Inactive extends GatewayStatus
  case object Pending extends GatewayStatus
  case object Standby extends GatewayStatus
  case object InactiveLicensePending extends GatewayStatus
  case object InactiveLicenseDenied extends GatewayStatus
  case object NoEMFComponent extends GatewayStatus
  case object Unreachable extends GatewayStatus
  case object NotTrusted extends GatewayStatus
  case object WrongComponentType extends GatewayStatus
  case object WrongVersion extends GatewayStatus
  case object GatewayIdConflict extends GatewayStatus

}
