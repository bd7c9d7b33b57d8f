/*
 * Reads internal and release version strings once, on first use, from lines of a classpath
 * resource, using a placeholder for a missing key or a failed read.
 */
package com.belritia.openaccess

import com.belritia.logging.DefaultSourceAdapter
import scala.util.Try

object VersionReader {

  val versionInfoFile = "/geneos-openaccess-api.BUILD"
  val versionKey = "version="
  val releaseVersionKey = "releaseVersion="
  val defaultVersion = "UnknownDevBuild"

  lazy val (internalVersion, releaseVersion) = Try(extractVersions()) getOrElse (defaultVersion, defaultVersion)

  private def extractVersions() = {
    val versionData = DefaultSourceAdapter.getLines(getClass.getResourceAsStream(versionInfoFile)) map(_.trim) collect {
      // Lines are trimmed first; a repeated key keeps its last value after toMap.
      case v if v.startsWith(versionKey) => versionKey -> v.replace(versionKey, "")
      case v if v.startsWith(releaseVersionKey) => releaseVersionKey -> v.replace(releaseVersionKey, "")
    } toMap

    (versionData getOrElse (versionKey, defaultVersion),
      versionData getOrElse (releaseVersionKey, defaultVersion))
  }

}
