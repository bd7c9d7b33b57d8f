package com.belritia.activemodel

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import com.belritia.activemodel.core.{ServiceRepositoryHolder, StreamCallback, XPathStreamQuery}
import com.belritia.activemodel.dataset.DataSetEvent
import com.belritia.activemodel.dataview.{DataViewEvent, SnapshotDataView}
import com.belritia.activemodel.plain.core.{InternalServiceFactoryPlain, ServiceRepositoryPlain, ServiceRepositoryUtility}
import com.belritia.activemodel.plain.dataview.DataViewChangePlain
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder
import com.belritia.activemodel.plain.statetree.{StateTreeChangePlain, StateTreeIdUtility, StateTreeNodePlain}
import com.belritia.activemodel.statetree.{SnapshotStateTree, StateTreeChangeType, StateTreeStreamQuery}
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

  private def repository() = ServiceRepositoryUtility.setModels(new InternalServiceFactoryPlain(), new ServiceRepositoryPlain())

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
    val stream = repo.getDataSetStreamService.query(XPathStreamQuery.create("/geneos/gateway"), new StreamCallback[DataSetEvent] {
      def onStreamEvent(e: DataSetEvent): Unit = events.put(e)
      def error(e: Exception): Unit = ()
    })
    val item = DataSetItemBuilder.builder().path("/geneos/gateway[(@name=\"gw\")]").build()
    repo.getDataSetService.getUpdater.update("/geneos/gateway",
      DataSetChangeBuilder.builder().`type`(DataSetChange.Type.ADD).items(List(item).asJava).build())
    assertEquals(List(item), events.poll(1, TimeUnit.SECONDS).getSource.getItems.asScala)
    stream.close()
    repo.stop()
    assertEquals(RunningState.STOPPED, repo.getDataViewService.getRunningState)
    assertEquals(RunningState.STOPPED, repo.getRunningState)
  }

  @Test def snapshotsReadTheHeldRepository(): Unit = {
    val repo = repository()
    repo.start()
    ServiceRepositoryHolder.setRepository(repo)

    val view = Future(SnapshotDataView.snapshotDataView(XPathStreamQuery.create("/v"), 5, TimeUnit.SECONDS))
    eventually(repo.getDataViewService.isInstanceOf[com.belritia.activemodel.plain.dataview.DataViewServicePlain] &&
      repo.getDataViewService.asInstanceOf[com.belritia.activemodel.plain.dataview.DataViewServicePlain].getRegisteredPaths.contains("/v"))
    repo.getDataViewService.getUpdater.update("/v", new DataViewChangePlain(DataViewChange.Type.POPULATED,
      DataViewPlainBuilder.builder().colHeaders("a").row(DataViewPlainBuilder.rowBuilder().name("r").cells("1")).build()))
    assertEquals("r", Await.result(view, 5.seconds).getRows.get(0).getName)

    val tree = Future(SnapshotStateTree.snapshotStateTree(new StateTreeStreamQuery("tree"), 5, TimeUnit.SECONDS))
    val root = new StateTreeNodePlain("ROOT")
    root.addChild(new StateTreeNodePlain("child"))
    val treeId = StateTreeIdUtility.createPartId("tree", null)
    eventually {
      repo.getStateTreeService.getUpdater.update(treeId, new StateTreeChangePlain(StateTreeChangeType.ADD, root))
      tree.isCompleted
    }
    assertEquals("child", Await.result(tree, 5.seconds).getContent.getChildren.get(0).getId)
    repo.stop()
  }
}
