/*
 * Defines the marker types for snapshots and snapshot requests, and an error snapshot.
 */
package com.belritia.oanode

package object snapshots {
  trait Snapshot
  trait SnapshotRequest
  case class SnapshotError(code: Int, msg:String, description:String) extends Snapshot
}
