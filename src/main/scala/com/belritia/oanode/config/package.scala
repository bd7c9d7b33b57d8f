/*
 * Declares a configuration request object and a snapshot carrying two Typesafe Config values.
 */
package com.belritia.oanode

import com.typesafe.config.Config
import com.belritia.oanode.snapshots.{Snapshot, SnapshotRequest}

package object config {

  case object OANodeConfigurationRequest extends SnapshotRequest

  case class OANodeConfiguration(configuration: Config, settings: Config) extends Snapshot
}
