/*
 * Builds a SimpleApiPlugin for a fixed entity, sampler, group and view, with host and port
 * overridable by the probeHost and probePort system properties, then publishes one table followed
 * by two headlines.
 */
package com.belritia.inbound

import scala.concurrent.duration._

object SimpleApiPluginExampleApp extends App {

  /**
   * A non-numeric probePort makes toInt throw NumberFormatException before anything is published.
   */
  val plugin = new SimpleApiPlugin(
      host = sys.props.getOrElse("probeHost", "192.168.220.45"),
      port = sys.props.get("probePort").map(_.toInt).getOrElse(7036),
      entity = "machine-monitor-probe",
      sampler = "client-monitor-api",
      group = "group",
      view = "view",
      publishTimeout = 5.seconds
  )

  val table: Array[Array[String]] = Array(
      Array("rowheading", "col1", "col2", "col3"),
      Array("row1", "value1", "value2", "value3"),
      Array("row2", "value1", "value2", "value3")
  )

  val headlines: Array[(String, String)] =
      Array(
          ("headlines1", "value1"),
          ("headlines2", "value2")
      )

  plugin.publish(table)
  plugin.publishHeadlines(headlines)
}
