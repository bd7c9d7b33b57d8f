package com.belritia.openaccess

import java.io.File
import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import akka.actor.ActorSystem
import com.belritia.openaccess.dataset.{DataSetChange, DataSetQuery, DataSetTracker}
import com.belritia.openaccess.dataview.{DataViewChange, DataViewQuery}
import com.belritia.openaccess.synchronous.{Request, Response}
import com.belritia.stubs.ClusterNodeStub
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

object QueryJobsTest {
  var node: ActorSystem = _
  def url(user: String = "admin", password: String = "secret") =
    s"geneos.cluster://127.0.0.1:${ClusterNodeStub.port(node)}?username=$user&password=$password"

  @BeforeClass def startNode(): Unit =
    node = ClusterNodeStub.start(0, ConfigFactory.parseFile(new File("stubs/node-data.conf")))

  @AfterClass def stopNode(): Unit = node.shutdown()
}

class QueryJobsTest {
  import QueryJobsTest._

  private def queue[T] = new LinkedBlockingQueue[T]()
  private def callback[T](q: LinkedBlockingQueue[T]) = new Callback[T] { def callback(t: T): Unit = q.put(t) }
  private def errors(q: LinkedBlockingQueue[Exception]) = new ErrorCallback { def error(e: Exception): Unit = q.put(e) }

  @Test def connectReportsConnectedAndClosed(): Unit = {
    val statuses = queue[Connection.Status]
    val conn = OpenAccess.connect(url(), callback(statuses), errors(queue))
    assertEquals(Connection.Status.CONNECTED, statuses.poll(20, TimeUnit.SECONDS))
    conn.close()
    assertEquals(Connection.Status.CLOSED, statuses.poll(5, TimeUnit.SECONDS))
  }

  @Test def dataSetStreamDeliversAddThenUpdates(): Unit = {
    val conn = ConnectionUtil.connectAndWait(url())
    try {
      val changes = queue[DataSetChange]
      val errs = queue[Exception]
      val stream = conn.execute(DataSetQuery.create("/geneos/gateway/directory/probe/managedEntity/sampler/dataview/rows/row/cell"), callback(changes), errors(errs))
      val tracker = new DataSetTracker
      val add = changes.poll(20, TimeUnit.SECONDS)
      assertEquals(DataSetChange.Type.ADD, add.getType)
      tracker.update(add)
      assertEquals(5, tracker.size)
      val update = changes.poll(5, TimeUnit.SECONDS)
      assertEquals(DataSetChange.Type.UPDATE, update.getType)
      tracker.update(update)
      assertEquals(5, tracker.size)
      stream.close()
    } finally conn.close()
  }

  @Test def requestReturnsDataViews(): Unit = {
    val conn = ConnectionUtil.connectAndWait(url())
    try {
      val response = new Request(conn).execute(DataViewQuery.create("/geneos/gateway/directory/probe/managedEntity/sampler/dataview"), 2, 20, TimeUnit.SECONDS)
      assertEquals(Response.Status.Success, response.getStatus)
      assertEquals(2, response.getData.size)
    } finally conn.close()
  }
}
