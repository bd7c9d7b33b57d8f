/*
 * Publishes through DataTable and SimpleApiPlugin over XML-RPC to an ApiPluginStub that is started
 * once for the class on a free port and knows only the entity and sampler "me.api". Tests read
 * back the table and headlines each view holds after publish, reset and delete, and check the
 * messages canStartPublishing gives for an unknown entity, an unknown sampler and a netprobe whose
 * gateway is not connected.
 */
package com.belritia.inbound

import com.belritia.stubs.ApiPluginStub
import org.apache.xmlrpc.client.XmlRpcClient
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

/**
 * Field names become the column headers, in declaration order, and the values are published as
 * strings.
 */
case class Probe(name: String, port: Int, up: Boolean)
case class Totals(probes: Int, status: String)

object ApiPluginPublishingTest {
  /**
   * One stub serves every test, so each test publishes to a view name of its own.
   */
  var stub: ApiPluginStub = _
  @BeforeClass def start(): Unit = stub = new ApiPluginStub(0, Set("me.api"))
  @AfterClass def stop(): Unit = stub.stop()
}

/** Publishing through the first commit's XML-RPC code to the stand-in API plugin. */
class ApiPluginPublishingTest {
  import ApiPluginPublishingTest._

  /**
   * Views are kept under entity, sampler and view name joined by dots.
   */
  private def view(name: String) = stub.views(s"me.api.$name")

  @Test def dataTablePublishesCaseClassRowsAndHeadlines(): Unit = {
    val table = new DataTable(DataTableConfig("127.0.0.1", stub.port, "me", "api", "g", "probes"))
    assertEquals((true, "Connected Successfully"), table.canStartPublishing)
    table.publish(List(Probe("p1", 7036, up = true), Probe("p2", 7037, up = false)))
    table.publishHeadlines(Totals(2, "ok"))
    // Publishing headlines again replaces the values, so status must read "degraded".
    table.publishHeadlines(Totals(2, "degraded"))
    assertEquals(List(List("name", "port", "up"), List("p1", "7036", "true"), List("p2", "7037", "false")), view("g-probes").table)
    assertEquals(List("probes" -> "2", "status" -> "degraded"), view("g-probes").headlines.toList)
    table.delete()
    assertFalse(stub.views.contains("me.api.g-probes"))
  }

  @Test def simpleApiPluginPublishesAndResets(): Unit = {
    val plugin = new SimpleApiPlugin("127.0.0.1", stub.port, "me", "api", view = "simple")
    plugin.publish(Array(Array("row", "value"), Array("r1", "v1")))
    plugin.publishHeadlines(Array("h1" -> "x"))
    assertEquals(List(List("row", "value"), List("r1", "v1")), view("group-simple").table)
    assertEquals(Map("h1" -> "x"), view("group-simple").headlines.toMap)
    plugin.resetView()
    assertTrue(view("group-simple").table.isEmpty && view("group-simple").headlines.isEmpty)
  }

  @Test def unknownEntitiesAndDottedNamesAreRefused(): Unit = {
    assertEquals((false, "Entity does not exist (other)"),
      new DataTable(DataTableConfig("127.0.0.1", stub.port, "other", "api")).canStartPublishing)
    assertEquals((false, "Sampler does not exist (nope)"),
      new DataTable(DataTableConfig("127.0.0.1", stub.port, "me", "nope")).canStartPublishing)
    // A client that reports the gateway as not connected and passes every other call on unchanged.
    val noGateway = new XmlRpcClient {
      override def execute(method: String, params: Array[AnyRef]): AnyRef =
        if (method == "_netprobe.gatewayConnected") java.lang.Boolean.FALSE else super.execute(method, params)
    }
    assertEquals((false, "Cannot communicate with netprobe"),
      new DataTable(DataTableConfig("127.0.0.1", stub.port, "me", "api"), noGateway).canStartPublishing)
    try {
      // A dotted group name is refused as soon as the config is built.
      DataTableConfig("127.0.0.1", stub.port, "me", "api", "g.1")
      fail()
    } catch {
      case _: IllegalArgumentException => // expected
    }
  }
}
