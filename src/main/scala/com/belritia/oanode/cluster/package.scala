package com.belritia.oanode

import java.net.URI
import java.net.URISyntaxException

import com.belritia.oanode.snapshots.Snapshot
import com.belritia.oanode.snapshots.SnapshotRequest
import com.belritia.oanode.common.HostPort
import com.belritia.oanode.gateway.GatewayConnectionDetails

/**
 * Various ADTs to form a snapshot of the cluster.
 */
package object cluster {

  case object OAClusterStateRequest extends SnapshotRequest

  //  cluster : Cluster(akka.tcp://OpsAgentSystem),
  //  members : ORSet(akka.tcp://OpsAgentSystem@127.0.0.1:8998 -> Up, akka.tcp://OpsAgentSystem@127.0.0.1:8999 -> Up),
  //  unreachable : ORSet()
  case class OAClusterState(members: Set[OAClusterMember], unreachable: Set[OAClusterMember]) extends Snapshot {
    /**
     * Computed once. Members are shown in short form (host and port, then status), an empty set
     * gives "Members:None", and the unreachable part is left out when empty.
     */
    override lazy val toString = {
      val sb = new StringBuilder("Members:")
      if (members.isEmpty)
        sb.append("None")
      else
        sb.append(members.map(_.toShortString).mkString(","))

      if (!unreachable.isEmpty)
        sb.append(" Unreachable:").append(unreachable.map(_.toShortString).mkString(","))

      sb.toString;
    }
  }

  case class OAClusterMember(address: OAClusterMemberAddress, status: OAClusterMemberStatus) {
    override lazy val toString = s"${address}(${status})"
    lazy val toShortString = s"${address.hostPort}(${status})"
  }
  case class OAClusterMemberAddress(protocol: String, system: String, hostPort: HostPort) {
    //Cache the result
    @transient
    override lazy val toString = {
      val sb = new StringBuilder(protocol)
        .append("://")
        .append(system);

      sb.append('@')
        .append(hostPort.host)
      sb.append(':')
        .append(hostPort.port)

      sb.toString;
    }
  }

  object OAClusterMemberAddress {
    def fromUri(uri: String): Option[OAClusterMemberAddress] = {
      try {
        // Only URISyntaxException is turned into None.
        fromUri(new URI(uri))
      } catch {
        case _: URISyntaxException => None
      }
    }
    def fromUri(uri: URI): Option[OAClusterMemberAddress] = {
      uri match {
        case _ if uri == null => None
        case _ if uri.getScheme == null => None
        case _ if uri.getUserInfo == null && uri.getHost == null => None
        case _ if uri.getUserInfo == null => None
        case _ if uri.getHost == null || uri.getPort == -1 => None
        case _ => Some(OAClusterMemberAddress(uri.getScheme, uri.getUserInfo, HostPort(uri.getHost, uri.getPort)))
      }
    }
  }
  sealed trait OAClusterMemberStatus
  case object Joining extends OAClusterMemberStatus
  case object Up extends OAClusterMemberStatus
  case object Leaving extends OAClusterMemberStatus
  case object Exiting extends OAClusterMemberStatus
  case object Down extends OAClusterMemberStatus
  case object Removed extends OAClusterMemberStatus

  case object RequestClusterGatewayAssignments extends SnapshotRequest
  case class ClusterGatewayAssignments(assignments: Map[OAClusterMemberAddress, Set[GatewayConnectionDetails]] = Map.empty) extends Snapshot {
    override def toString(): String = {
      // Entries are sorted as strings, so the output does not depend on map iteration order.
      assignments.toSeq.map { case (addr, gws) => s"${addr.hostPort} -> ${gwsToString(gws)}" }.sorted.mkString(",")
    }

    def mkTreeString: String = {
      // Each address line is followed by its tab-indented gateways. An empty map gives "".
      assignments.toList.sortBy(_._1.toString).foldLeft("") {
        case (current, (address, gateways)) =>
          val addressWithCount = s"$address (${gateways.size})"
          val tabbedGws = gateways.map { gw => s"\t$gw" }.mkString("\n")
          s"$current$addressWithCount\n$tabbedGws\n"
      }
    }

    private def gwsToString(gws: Set[GatewayConnectionDetails]): String = {
      if (gws.isEmpty) "None"
      else gws.toList.sortBy { _.toString }.map { gw => s"Gateway($gw)" }.mkString(",")
    }

  }

}
