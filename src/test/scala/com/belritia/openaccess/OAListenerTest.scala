/*
 * Runs OAListener against ClusterNodeStub and ApiPluginStub, both on free ports, and waits for its
 * rates view to show the tracked data set size and positive update rates. Shutting down must then
 * remove the view and close the connection. A second test checks parseConfig's defaults, the
 * required clusterUrl and that a monitor block lacking keys is refused.
 */
package com.belritia.openaccess

import java.io.File

import com.belritia.inbound.DataTableConfig
import com.belritia.stubs.{ApiPluginStub, ClusterNodeStub}
import com.typesafe.config.{ConfigException, ConfigFactory}
import org.junit.Assert._
import org.junit.Test

class OAListenerTest {

  @Test def listenerPublishesItsRatesToTheApiPlugin(): Unit = {
    val node = ClusterNodeStub.start(0, ConfigFactory.parseFile(new File("stubs/node-data.conf")))
    val plugin = new ApiPluginStub(0, Set("mon.clustermon"))
    try {
      val config = ListenerConfig(s"geneos.cluster://127.0.0.1:${ClusterNodeStub.port(node)}",
        List(QueryJobsTest.Cells), List(QueryJobsTest.Views), 1.0, trackSize = true,
        Some(DataTableConfig("127.0.0.1", plugin.port, "mon", "clustermon", "OAListenerApp", "rates")))
      val listener = new OAListener(config)
      val end = System.currentTimeMillis + 20000
      // Read while holding the stub's views lock, because the listener publishes from its own
      // threads.
      def rates = plugin.views.synchronized(plugin.views.get("mon.clustermon.OAListenerApp-rates").map(v => (v.headlines.toMap, v.table)))
      // Polls for up to 20 seconds until the size reads 5, the table has a header and one row per
      // query, and the data set rate is above 0.
      while (!rates.exists(r => r._1.get("dataSetSize").contains("5") && r._2.size == 3 && r._1("dataSetUpdateRate").toDouble > 0)
        && System.currentTimeMillis < end) Thread.sleep(100)
      val (headlines, table) = rates.get
      assertEquals("5", headlines("dataSetSize"))
      assertEquals(List("id", "path", "dataType", "rate", "count"), table.head)
      // The third column is the data type, one row for each kind of query.
      assertEquals(Set("DataSet", "DataView"), table.tail.map(_(2)).toSet)
      // The scheduler is stopped and awaited before shutdown, so no scheduled report runs after
      // the view has been removed.
      listener.schedulerSystem.shutdown()
      listener.schedulerSystem.awaitTermination()
      listener.shutdown()
      assertFalse(plugin.views.contains("mon.clustermon.OAListenerApp-rates"))
      assertTrue(listener.conn.asInstanceOf[ClusterConnection].closed)
    } finally {
      plugin.stop()
      node.shutdown()
    }
  }

  @Test def parseConfigAppliesDefaultsAndRequiresClusterUrlAndWholeMonitorBlocks(): Unit = {
    val defaults = OAListenerApp.parseConfig(ConfigFactory.parseString("clusterUrl = \"geneos.cluster://h:1\""))
    // Defaults are a report rate of 10.0, no size tracking and no monitor; the path lists are
    // compared apart and must both be empty.
    assertEquals(ListenerConfig("geneos.cluster://h:1", Nil, Nil, 10.0, trackSize = false, None), defaults.copy(dsPaths = Nil, dvPaths = Nil))
    assertTrue(defaults.dsPaths.isEmpty && defaults.dvPaths.isEmpty)
    try {
      OAListenerApp.parseConfig(ConfigFactory.parseString("reportRate = 5"))
      fail()
    } catch {
      case e: IllegalArgumentException => assertEquals("Missing clusterUrl in config", e.getMessage)
    }
    try {
      // A monitor block with only host and port lacks keys parseConfig needs, so it fails with
      // ConfigException.Missing.
      OAListenerApp.parseConfig(ConfigFactory.parseString("clusterUrl = x\nmonitor { host = h, port = 1 }"))
      fail()
    } catch {
      case _: ConfigException.Missing => // expected
    }
  }
}
