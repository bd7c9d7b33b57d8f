/*
 * Exercises the in-process model classes without any cluster. A repository wired by
 * ServiceRepositoryUtility.setModels is started, streams a data set change to a query and is
 * stopped; the snapshot helpers then read the repository set in ServiceRepositoryHolder and end
 * either with the first data or with a stream error fired before it. Further tests cover data sets
 * that share a path, the state tree updaters and builder, and the data view printer.
 */
package com.belritia.activemodel

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import com.belritia.activemodel.core.{ServiceRepositoryHolder, StreamCallback, XPathStreamQuery}
import com.belritia.activemodel.dataset.{DataSetEvent, DataSetListener}
import com.belritia.activemodel.dataview.{DataViewEvent, DataViewPrinter, SnapshotDataView}
import com.belritia.activemodel.plain.core.{InternalServiceFactoryPlain, ServiceRepositoryPlain, ServiceRepositoryUtility}
import com.belritia.activemodel.plain.dataset.{DataSetServicePlain, DataSetUpdaterPlain}
import com.belritia.activemodel.plain.dataview.{DataViewChangePlain, DataViewServicePlain}
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder
import com.belritia.activemodel.plain.statetree._
import com.belritia.activemodel.plain.statetree.builder.StateTreePlainBuilder
import com.belritia.activemodel.statetree._
import com.google.common.collect.Lists
import com.belritia.openaccess.dataset.{DataSetChange, DataSetChangeBuilder, DataSetItemBuilder}
import com.belritia.openaccess.dataview.DataViewChange
import com.belritia.startable.Startable.RunningState
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration._
import scala.concurrent.{Await, Future}

class InProcessModelTest {

  /**
   * A new factory and repository for each test, so no service state carries from one test to the
   * next.
   */
  private def repository() = ServiceRepositoryUtility.setModels(new InternalServiceFactoryPlain(), new ServiceRepositoryPlain())

  /**
   * Re-evaluates the by-name condition every 10 ms for up to 5 seconds, then asserts one last
   * evaluation; since the condition runs again on each pass it may also do work, as the state tree
   * wait below does.
   */
  private def eventually(condition: => Boolean): Unit = {
    val end = System.currentTimeMillis + 5000
    while (!condition && System.currentTimeMillis < end) Thread.sleep(10)
    assertTrue(condition)
  }

  @Test def repositoryStartsItsServicesAndStreamsDataSetChanges(): Unit = {
    val repo = repository()
    repo.start()
    assertEquals(RunningState.STARTED, repo.getDataSetService.getRunningState)
    val events = new LinkedBlockingQueue[DataSetEvent]()
    // Events are queued for the assertion below; stream errors are ignored in this test.
    val stream = repo.getDataSetStreamService.query(XPathStreamQuery.create("/geneos/gateway"), new StreamCallback[DataSetEvent] {
      def onStreamEvent(e: DataSetEvent): Unit = events.put(e)
      def error(e: Exception): Unit = ()
    })
    val item = DataSetItemBuilder.builder().path("/geneos/gateway[(@name=\"gw\")]").build()
    // The update is sent to the same path the stream queried, and its ADD carries the one item the
    // stream should then deliver.
    repo.getDataSetService.getUpdater.update("/geneos/gateway",
      DataSetChangeBuilder.builder().`type`(DataSetChange.Type.ADD).items(List(item).asJava).build())
    assertEquals(List(item), events.poll(1, TimeUnit.SECONDS).getSource.getItems.asScala)
    stream.close()
    repo.stop()
    // Stopping the repository also stops the services it holds, as the data view service shows.
    assertEquals(RunningState.STOPPED, repo.getDataViewService.getRunningState)
    assertEquals(RunningState.STOPPED, repo.getRunningState)
  }

  @Test def snapshotsReadTheHeldRepository(): Unit = {
    val repo = repository()
    repo.start()
    // The snapshot helpers take the repository from ServiceRepositoryHolder, so it is set before
    // either is called.
    ServiceRepositoryHolder.setRepository(repo)

    // The snapshot blocks until data or its timeout, so it runs in a Future while this thread
    // feeds it the data.
    val view = Future(SnapshotDataView.snapshotDataView(XPathStreamQuery.create("/v"), 5, TimeUnit.SECONDS))
    // Waits until the snapshot's query has registered "/v" with the data view service, so the
    // update below is sent only once something is listening on that path.
    eventually(repo.getDataViewService.isInstanceOf[com.belritia.activemodel.plain.dataview.DataViewServicePlain] &&
      repo.getDataViewService.asInstanceOf[com.belritia.activemodel.plain.dataview.DataViewServicePlain].getRegisteredPaths.contains("/v"))
    // A populated view with one column "a" and one row "r" holding "1"; the snapshot's first row
    // must then be named "r".
    repo.getDataViewService.getUpdater.update("/v", new DataViewChangePlain(DataViewChange.Type.POPULATED,
      DataViewPlainBuilder.builder().colHeaders("a").row(DataViewPlainBuilder.rowBuilder().name("r").cells("1")).build()))
    assertEquals("r", Await.result(view, 5.seconds).getRows.get(0).getName)

    val tree = Future(SnapshotStateTree.snapshotStateTree(new StateTreeStreamQuery("tree"), 5, TimeUnit.SECONDS))
    val root = new StateTreeNodePlain("ROOT")
    root.addChild(new StateTreeNodePlain("child"))
    // The part id built from "tree" matches the StateTreeStreamQuery made for "tree" above.
    val treeId = StateTreeIdUtility.createPartId("tree", null)
    // The ADD is sent again on every pass until the snapshot completes, so the test does not
    // depend on when the snapshot's subscription is in place.
    eventually {
      repo.getStateTreeService.getUpdater.update(treeId, new StateTreeChangePlain(StateTreeChangeType.ADD, root))
      tree.isCompleted
    }
    assertEquals("child", Await.result(tree, 5.seconds).getContent.getChildren.get(0).getId)
    repo.stop()
  }

  @Test def snapshotsEndWithAStreamErrorThatComesFirst(): Unit = {
    val repo = repository()
    val trees = new java.util.ArrayList[StateTree]()
    // Giving the state tree service a list the test can read lets it reach the tree created for
    // the snapshot's query.
    repo.setStateTreeService(new StateTreeServicePlain(trees))
    repo.start()
    ServiceRepositoryHolder.setRepository(repo)
    val views = repo.getDataViewService.asInstanceOf[DataViewServicePlain]

    // Even with a zero timeout, the snapshot is expected to end with the error fired below, with
    // that error as the failure's cause.
    val view = Future(SnapshotDataView.snapshotDataView(XPathStreamQuery.create("/missing"), 0, TimeUnit.SECONDS))
    eventually(views.getRegisteredPaths.contains("/missing"))
    views.getUpdater.fireError("/missing", new Exception("no such view"))
    assertEquals("no such view", Await.result(view.failed, 5.seconds).getCause.getMessage)

    val tree = Future(SnapshotStateTree.snapshotStateTree(new StateTreeStreamQuery("missing"), 0, TimeUnit.SECONDS))
    // The list gains the tree once the snapshot has queried, and only then can an error be fired
    // on it.
    eventually(!trees.isEmpty)
    trees.get(0).asInstanceOf[StateTreePlain].getErrorObservable.fireError(new Exception("unknown path"))
    assertEquals("unknown path", Await.result(tree.failed, 5.seconds).getCause.getMessage)
    repo.stop()
  }

  /** Sets sharing a path are registered apart, so removing one set's items leaves the other's. */
  @Test def dataSetsSharingAPathKeepTheirOwnItems(): Unit = {
    val service = new DataSetServicePlain
    // Each call makes, names and registers a new set under "/p", so several sets share one path.
    def register() = { val set = service.create(); set.setPath("/p"); service.register(set); set }
    def item(path: String) = DataSetItemBuilder.builder().path(path).build()
    val (first, second) = (register(), register())
    // One ADD on the shared path reaches every set registered there.
    service.getUpdater.update("/p", DataSetChangeBuilder.builder().`type`(DataSetChange.Type.ADD).items(List(item("/x"), item("/y")).asJava).build())
    // Second is cut back to "/x" alone, so its index for "/x" must be 0.
    second.setItems(Lists.newArrayList(item("/x")))
    assertEquals(0, second.pathToIndex("/x").get)

    // Unregistering one set must leave the other set's items as they are, here just "/x".
    service.unregister(first)
    assertEquals(List("/x"), second.getItems.asScala.map(_.getPath))

    val third = register()
    // updateSet applies the change to this one set directly, not through the service's path.
    DataSetUpdaterPlain.updateSet(third, DataSetChangeBuilder.builder().`type`(DataSetChange.Type.ADD).items(List(item("/y")).asJava).build())
    val thirdsEvents = new LinkedBlockingQueue[DataSetEvent]()
    // The listener is added after the ADD above, so only what clear sends is counted.
    third.addListener(new DataSetListener { def onDataSetEvent(e: DataSetEvent): Unit = thirdsEvents.put(e) })
    // clear empties every registered set and must send the third set exactly one event.
    service.clear()
    assertTrue(second.getItems.isEmpty && third.getItems.isEmpty)
    assertEquals(1, thirdsEvents.size)
  }

  @Test def stateTreeUpdatersAndBuilder(): Unit = {
    // Only checks that the aggregation updater takes an ADD for tree "t" without throwing.
    new StateTreeAggregationUpdater().update("t", new StateTreeChangePlain(StateTreeChangeType.ADD, new StateTreeNodePlain("ROOT")))

    val tree = new StateTreePlain()
    val updater = new StateTreeUpdaterPlain()
    // The tree gets its root before the listener is attached, so this ADD is not recorded.
    updater.updateTree(tree, new StateTreeChangePlain(StateTreeChangeType.ADD, new StateTreeNodePlain("ROOT")))
    val events = new LinkedBlockingQueue[StateTreeEvent]()
    tree.addListener(new StateTreeListener { def onStateTreeEvent(e: StateTreeEvent): Unit = events.put(e) })
    // No node has the id "missing", and an ADD under it must reach no listener.
    val orphan = new StateTreeChangePlain(StateTreeChangeType.ADD, new StateTreeNodePlain("n"))
    orphan.setParentId("missing")
    updater.updateTree(tree, orphan)
    assertTrue(events.isEmpty)

    // Each call starts a new builder; building "second" after "first" must give the root name
    // "second".
    def build(name: String) = {
      val builder = StateTreePlainBuilder.builder()
      builder.children().node().name(name)
      builder.build()
    }
    build("first")
    assertEquals("second", build("second").getRoot.getName)
  }

  @Test def printerTakesRowsOfDifferentLengths(): Unit = {
    // The rows hold two cells and one cell; the printed table must still show r1 with its single
    // cell.
    val view = DataViewPlainBuilder.builder().colHeaders("a", "b")
      .row(DataViewPlainBuilder.rowBuilder().name("r0").cells("1", "2")).row(DataViewPlainBuilder.rowBuilder().name("r1").cells("3")).build()
    assertTrue(DataViewPrinter.printTable(view).contains("| r1 | 3 |"))
  }
}
