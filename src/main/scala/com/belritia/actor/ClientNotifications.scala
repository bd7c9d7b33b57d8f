/*
 * Fixed message texts for stream and query interruptions; CommandExecutionActor sends
 * remoteLostMsg as the failure content when a cluster node is lost.
 */
package com.belritia.actor

object ClientNotifications {
  /**
   * stripMargin removes the indent up to the '|', leaving a newline and a space before the second
   * sentence.
   */
  val remoteLostMsg =
    """One of the cluster sources for the stream has gone.
      | Data from the source has been removed. See cluster logs and monitoring for more information.""".stripMargin
  val gatewayMovingMsg = "One of the gateways is being moved to another node because cluster has changed."
  val outOfSequenceMsg = "Interruption in data stream detected. Renegotiating stream."
  val queryClosed = "Query has been stopped unexpectedly."
}
