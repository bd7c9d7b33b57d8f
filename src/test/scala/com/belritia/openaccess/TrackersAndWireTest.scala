/*
 * Tests the trackers that fold change messages into current data sets and data views, the update
 * and privacy rules of Properties, data set equality, and the Serialiser that carries changes over
 * Akka. Every change made by the change helper carries _sn "1". The view fixture, a one-row data
 * view with columns a and b, serves both the view tracker test and the serialiser test. Each test
 * builds its own tracker, properties or actor system, so no state passes between tests.
 */
package com.belritia.openaccess

import akka.actor.{ActorSystem, ExtendedActorSystem}
import com.belritia.activemodel.plain.dataview.DataViewChangePlain
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder.{cellBuilder, rowBuilder}
import com.belritia.openaccess.common.{DataProperties, Severity}
import com.belritia.openaccess.core.Properties
import com.belritia.openaccess.dataset._
import com.belritia.openaccess.dataview.{DataViewCell, DataViewChange, DataViewTracker}
import com.belritia.openaccess.serialise.Serialiser
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class TrackersAndWireTest {

  private def item(path: String, value: String) =
    DataSetItemBuilder.builder().path(path).property(DataSetProperties.Cell.value, value).build()

  private def change(t: DataSetChange.Type, items: DataSetItem*) =
    new DataSetChangeImpl(t, items.asJava, Map(DataProperties.Private._sn.toString -> "1").asJava)

  private val view = DataViewPlainBuilder.builder().path("/v").colHeaders("a", "b")
    .row(rowBuilder().name("r0").cells("1", "2")).build()

  @Test def dataSetTrackerAppliesAddUpdateAndRemove(): Unit = {
    val tracker = new DataSetTracker
    tracker.update(change(DataSetChange.Type.ADD, item("/a", "1"), item("/b", "2")))
    // /b was added, so it takes 3; /c never was, and the assert expects it to stay absent, leaving
    // values 1 then 3.
    tracker.update(change(DataSetChange.Type.UPDATE, item("/b", "3"), item("/c", "9")))
    assertEquals(List("1", "3"), tracker.getDataSet.getItems.asScala.map(_.getValue))
    // Removal goes by path: /a goes although this item's value is not its tracked 1.
    tracker.update(change(DataSetChange.Type.REMOVE, item("/a", "")))
    assertEquals(List("/b"), tracker.getDataSet.getItems.asScala.map(_.getPath))
    assertEquals(1, tracker.size)
  }

  @Test def dataViewTrackerKeepsEachSourcesView(): Unit = {
    val tracker = new DataViewTracker
    tracker.update(new DataViewChangePlain("/v", DataViewChange.Type.POPULATED, view))
    val update = new DataViewChangePlain("/v", DataViewChange.Type.CELL_UPDATE, cellBuilder().value("5").build())
    // Row 0, column 1 is the second cell of r0, under header b, so its 2 becomes 5 and the first
    // cell keeps 1.
    update.setRow(0)
    update.setColumn(1)
    tracker.update(update)
    val tracked = tracker.getDataViews.asScala.head
    assertEquals("/v", tracked.getId)
    assertEquals(List("1", "5"), tracked.getRows.get(0).getCells.asScala.map(_.getValue))
    tracker.update(new DataViewChangePlain("/v", DataViewChange.Type.UNPOPULATED, null))
    assertEquals(0, tracker.size)
  }

  /** The rules data updates rest on: a null value clears a property, private ones stay hidden. */
  @Test def propertiesUpdateOrClearAndHidePrivateOnes(): Unit = {
    // _sn starts among the entries but is missing from the public map checked below, so it counts
    // as private.
    val props = new Properties(Map("a" -> "1", "b" -> "2", "_sn" -> "4").asJava)
    assertFalse(props.updateOrClear(Map("a" -> "1").asJava))
    val update = new java.util.HashMap[String, String]()
    // A null value removes b and c is new, so this update reports a change, unlike the repeat of
    // a=1 above.
    update.put("b", null)
    update.put("c", "3")
    assertTrue(props.updateOrClear(update))
    assertEquals(Map("a" -> "1", "c" -> "3"), props.getPublicMap.asScala)
    assertEquals(Severity.UNDEFINED, props.getSeverity(DataProperties.All.severity))
    props.put(DataProperties.All.severity, Severity.CRITICAL)
    assertTrue(props.getSeverity(DataProperties.All.severity).isWorseThan(Severity.WARNING))
  }

  @Test def dataSetsWithTheSameContentAreEqual(): Unit = {
    // A def, so read and unread are two separately built data sets with equal content.
    def dataSet = DataSetBuilder.builder().item(item("/a", "1")).build()
    val (read, unread) = (dataSet, dataSet)
    // Only read has its severity asked for; equals and hashCode must still match the untouched
    // one.
    read.getSeverity
    assertEquals(read, unread)
    assertEquals(read.hashCode, unread.hashCode)
  }

  /** Below the frame size the JSON goes as it is; above it, compressed with zlib. */
  @Test def serialiserRoundTripsChangesPlainAndCompressed(): Unit = {
    // With a 2000-byte frame size, the small change and the view change fall under the limit and
    // the large one over it.
    val system = ActorSystem("wire", ConfigFactory.parseString(
      """akka.actor.provider = "akka.actor.LocalActorRefProvider"
        |akka.remote.netty.tcp.maximum-frame-size = 2000b""".stripMargin).withFallback(ConfigFactory.load()))
    // Shut down in finally, so a failed assertion does not leave the actor system running.
    try {
      val serialiser = new Serialiser(system.asInstanceOf[ExtendedActorSystem])
      val small = change(DataSetChange.Type.ADD, item("/a", "1"))
      val large = change(DataSetChange.Type.UPDATE, (1 to 100).map(i => item(s"/item$i", "x" * 20)): _*)
      val dvChange = new DataViewChangePlain("/v", DataViewChange.Type.POPULATED, view)
      for (original <- List[AnyRef](small, large, dvChange)) {
        val bytes = serialiser.toBinary(original)
        // The first byte is nonzero for the large change only.
        assertEquals(original eq large, bytes(0) != 0)
        val back = serialiser.fromBinary(bytes, Some(original.getClass))
        original match {
          case dv: DataViewChange =>
            val backView = back.asInstanceOf[DataViewChange].getData.asInstanceOf[com.belritia.openaccess.dataview.DataView]
            assertEquals(DataViewChange.Type.POPULATED, back.asInstanceOf[DataViewChange].getType)
            assertEquals(view.getRows, backView.getRows)
          case _ => assertEquals(original, back)
        }
      }
    } finally system.shutdown()
  }
}
