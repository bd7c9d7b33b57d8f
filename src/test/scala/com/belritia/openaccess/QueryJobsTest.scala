/*
 * Runs each kind of query through the public API against ClusterNodeStub loaded from
 * stubs/node-data.conf. The class shares one connection, opened in BeforeClass and closed in
 * AfterClass; a test that needs other credentials opens its own. Covered are connect statuses and
 * a refused login, data set and data view streams with their trackers, Request, commands, auth, a
 * config write read back, the state tree and SynchronousConnection. The expected counts, such as 5
 * cells and 2 views, come from that data file.
 */
package com.belritia.openaccess

import java.io.File
import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import akka.actor.ActorSystem
import com.belritia.activemodel.dataset.DataSetBackedEntityAttributeProvider
import com.belritia.activemodel.dataview.DataViewOverview
import com.belritia.activemodel.statetree.{StateTreeChange, StateTreeChangeType}
import com.belritia.openaccess.auth.{AuthQuery, AuthRoles}
import com.belritia.openaccess.commands.{CommandExecuteQuery, CommandExecution, CommandExecutionChange, CommandSet, CommandSetQuery}
import com.belritia.openaccess.common.QueryException
import com.belritia.openaccess.config.{ConfigQuery, OAConfig}
import com.belritia.openaccess.connection.{ConnectionParametersBuilder, UnauthorisedException}
import com.belritia.openaccess.dataset.{DataSetChange, DataSetQuery, DataSetTracker}
import com.belritia.openaccess.dataview.{DataView, DataViewChange, DataViewQuery}
import com.belritia.openaccess.statetree.{StateTreeQuery, StateTreeTracker}
import com.belritia.openaccess.synchronous.{Request, Response, SynchronousConnection}
import com.belritia.stubs.ClusterNodeStub
import com.google.common.collect.ImmutableSet
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import scala.collection.JavaConverters._

/** Each query job run from its public entry point against the stand-in node. */
object QueryJobsTest {
  var node: ActorSystem = _
  var conn: Connection = _
  /**
   * Read from the running node, so it is valid only after start has run.
   */
  def port: Int = ClusterNodeStub.port(node)
  /**
   * Defaults to the admin credentials; tests pass another query string to connect as someone else.
   */
  def url(credentials: String = "?username=admin&password=secret") = s"geneos.cluster://127.0.0.1:$port$credentials"

  @BeforeClass def start(): Unit = {
    node = ClusterNodeStub.start(0, ConfigFactory.parseFile(new File("stubs/node-data.conf")))
    // connectAndWait returns once connected, so tests can use conn at once.
    conn = ConnectionUtil.connectAndWait(url())
  }

  @AfterClass def stop(): Unit = {
    conn.close()
    node.shutdown()
  }

  /**
   * Cells reaches every cell of every view; Views reaches every data view.
   */
  val Cells = "/geneos/gateway/directory/probe/managedEntity/sampler/dataview/rows/row/cell"
  val Views = "/geneos/gateway/directory/probe/managedEntity/sampler/dataview"
}

class QueryJobsTest {
  import QueryJobsTest._

  /**
   * Queues each callback; next waits up to the given seconds and gives null when nothing came.
   */
  private class Recorder[T] extends Callback[T] {
    val queue = new LinkedBlockingQueue[T]()
    def callback(t: T): Unit = queue.put(t)
    def next(seconds: Int = 10): T = queue.poll(seconds, TimeUnit.SECONDS)
  }
  private class Errors extends ErrorCallback {
    val queue = new LinkedBlockingQueue[Exception]()
    def error(e: Exception): Unit = queue.put(e)
    def next(seconds: Int = 10): Exception = queue.poll(seconds, TimeUnit.SECONDS)
  }

  @Test def connectReportsItsStatusesAndRejectsAWrongPassword(): Unit = {
    val statuses = new Recorder[Connection.Status]
    val connection = OpenAccess.connect(url(), statuses, new Errors)
    // A fresh connection reports CONNECTED and, after close, CLOSED; a second close must throw
    // IllegalStateException.
    assertEquals(Connection.Status.CONNECTED, statuses.next())
    connection.close()
    assertEquals(Connection.Status.CLOSED, statuses.next())
    try {
      connection.close()
      fail("second close")
    } catch {
      case _: IllegalStateException => // expected
    }

    val rejected = new Recorder[Connection.Status]
    val errors = new Errors
    val refused = OpenAccess.connect(url("?username=admin&password=wrong"), rejected, errors)
    // A wrong password gives CLOSED without CONNECTED and an UnauthorisedException; unlike a
    // second close, closing the refused connection is expected not to throw.
    assertEquals(Connection.Status.CLOSED, rejected.next())
    assertTrue(errors.next().isInstanceOf[UnauthorisedException])
    refused.close()
  }

  @Test def dataSetStreamDeliversTheAddThenUpdatesUntilClosed(): Unit = {
    val changes = new Recorder[DataSetChange]
    val stream = conn.execute(DataSetQuery.create(Cells), changes, new Errors)
    val tracker = new DataSetTracker
    val add = changes.next()
    assertEquals(DataSetChange.Type.ADD, add.getType)
    tracker.update(add)
    // The ADD puts all 5 cells in the tracker; the UPDATE changes one of them, so the size stays
    // 5.
    assertEquals(5, tracker.size)
    val update = changes.next()
    assertEquals(DataSetChange.Type.UPDATE, update.getType)
    val updated = update.getItems.get(0)
    tracker.update(update)
    assertEquals(5, tracker.size)
    assertEquals(updated.getValue, tracker.getDataSet.getItems.asScala.find(_.getPath == updated.getPath).get.getValue)
    stream.close()
    // Drops anything that came before the close, then expects 3 seconds of silence.
    changes.queue.clear()
    assertNull(changes.next(3))

    val attributes = new DataSetBackedEntityAttributeProvider
    // The provider subscribes on conn and fills in asynchronously, so the keys are polled for up
    // to 10 seconds.
    attributes.requestAllEntityAttributes(conn, new Errors)
    val end = System.currentTimeMillis + 10000
    while (attributes.getAllEntityAttributeKeys.isEmpty && System.currentTimeMillis < end) Thread.sleep(50)
    assertEquals(Set("OS", "Region"), attributes.getAllEntityAttributeKeys.asScala)
    attributes.unsubscribe()
  }

  @Test def dataViewStreamDeliversViewsAndCellUpdates(): Unit = {
    val changes = new Recorder[DataViewChange]
    val stream = conn.execute(DataViewQuery.create(Views + "[(@name=\"cpu\")]"), changes, new Errors)
    val populated = changes.next()
    assertEquals(DataViewChange.Type.POPULATED, populated.getType)
    assertEquals(List("percentUtilisation", "state"), populated.getData.asInstanceOf[DataView].getColumnHeaders.asScala)
    var update = changes.next()
    // Headline updates may come first; they are skipped until the first cell update.
    while (update.getType == DataViewChange.Type.HEADLINE_UPDATED) update = changes.next()
    assertEquals(DataViewChange.Type.CELL_UPDATE, update.getType)
    stream.close()

    val merged = new Recorder[DataViewChange]
    // DataViewOverview merges the views it receives and passes merged changes to the recorder;
    // once its count reaches "2" both views are in, with 3 rows in all.
    val overview = conn.execute(DataViewQuery.create(Views), new DataViewOverview(merged), new Errors)
    var view = merged.next()
    while (view.getProperties.get(DataViewOverview.COUNT_KEY) != "2") view = merged.next()
    assertEquals(3, view.getData.asInstanceOf[DataView].getRows.size)
    overview.close()

    val errors = new Errors
    // "/rows" is not a view path, so the error callback gets a QueryException; the stream is
    // closed at once.
    conn.execute(DataViewQuery.create(Views + "/rows"), new Recorder[DataViewChange], errors).close()
    assertTrue(errors.next().isInstanceOf[QueryException])
  }

  @Test def requestWaitsForTheSizeOrTimesOut(): Unit = {
    // Waits for 2 views within 10 seconds, which the node holds, so the status is Success.
    val views = new Request(conn).execute(DataViewQuery.create(Views), 2, 10, TimeUnit.SECONDS)
    assertEquals(Response.Status.Success, views.getStatus)
    assertEquals(2, views.getData.size)
    // Asks for 6 cells where only 5 exist, so after 2 seconds the status is Timeout, yet the 5
    // received are still returned.
    val cells = new Request(conn).execute(DataSetQuery.create(Cells), 6, 2, TimeUnit.SECONDS)
    assertEquals(Response.Status.Timeout, cells.getStatus)
    assertEquals(5, cells.getData.getItems.size)
    // getFirst gives a future of the first change, which for a data set is the ADD.
    assertEquals(DataSetChange.Type.ADD, QueryUtil.getFirst(conn, DataSetQuery.create(Cells)).get(10, TimeUnit.SECONDS).getType)
  }

  @Test def commandsAreListedAndRun(): Unit = {
    val sets = new Recorder[CommandSet]
    conn.execute(CommandSetQuery.create(Cells), sets, new Errors)
    assertEquals(List("/SAMPLER:sample", "/SAMPLER:echo"), sets.next().getCommands.asScala.map(_.getName))

    val target = "/geneos/gateway[(@name=\"gw1\")]/directory/probe[(@name=\"probe1\")]"
    val echo = CommandExecuteQuery.create(target, "/SAMPLER:echo")
    // The echo command's content reports the target and its arguments, so the argument shows up as
    // [text=hello].
    echo.putArgument("text", "hello")
    val changes = new Recorder[CommandExecutionChange]
    conn.execute(echo, changes, new Errors)
    var change = changes.next()
    // Running states come first; they are skipped until the final status.
    while (change.getStatus == CommandExecution.Status.RUNNING) change = changes.next()
    assertEquals(CommandExecution.Status.COMPLETE, change.getStatus)
    assertEquals(s"/SAMPLER:echo ran on $target with [text=hello]", change.getContent)

    val errors = new Errors
    conn.execute(CommandExecuteQuery.create(target, "/SAMPLER:nothing"), new Recorder[CommandExecutionChange], errors)
    // An unknown command comes back through the error callback, its message naming the command.
    assertEquals("Unknown command /SAMPLER:nothing", errors.next().getMessage)
  }

  @Test def authQueryReturnsTheRolesOrAnError(): Unit = {
    val roles = new Recorder[AuthRoles]
    conn.execute(new AuthQuery("admin", "secret"), roles, new Errors)
    val admin = roles.next()
    assertEquals(List("admin", "ops"), admin.getRoles.asScala)
    assertTrue(admin.isAdmin)
    val errors = new Errors
    conn.execute(new AuthQuery("viewer", "wrong"), new Recorder[AuthRoles], errors)
    // A failed auth query reports through the error callback, with the user's name in the message.
    assertTrue(errors.next().getMessage.contains("viewer"))
  }

  @Test def configIsReadUpdatedAndReadBack(): Unit = {
    // No config under "alerts" has been written yet, so it reads back empty; the second query
    // carries a config and writes it, and the third reads it back.
    val first = QueryUtil.getFirst(conn, ConfigQuery.create("alerts")).get(10, TimeUnit.SECONDS)
    assertTrue(first.getConfig.isEmpty)
    QueryUtil.getFirst(conn, ConfigQuery.create("alerts", ConfigFactory.parseString("level = 3"))).get(10, TimeUnit.SECONDS)
    val back: OAConfig = QueryUtil.getFirst(conn, ConfigQuery.create("alerts")).get(10, TimeUnit.SECONDS)
    assertEquals(3, back.getConfig.getInt("level"))
  }

  @Test def stateTreeStreamsIntoItsTracker(): Unit = {
    val changes = new Recorder[StateTreeChange]
    val tracker = new StateTreeTracker
    val stream = conn.execute(new StateTreeQuery("overview"), changes, new Errors)
    val tree = tracker.update(changes.next())
    // Walks four levels down from the root to the nodes for the views.
    def views = tree.getContent.getChildren.get(0).getChildren.get(0).getChildren.get(0).getChildren.get(0).getChildren.asScala
    assertEquals(List("cpu", "cpuSummary"), views.map(_.getName))
    val before = views.map(v => v.getId -> v.getSeverity).toMap
    val update = changes.next()
    assertEquals(StateTreeChangeType.UPDATE, update.getType)
    tracker.update(update)
    val id = update.getTreeNode.getId
    // The update must change the severity of the node it names.
    assertNotEquals(before(id), views.find(_.getId == id).get.getSeverity)
    stream.close()
  }

  @Test def synchronousConnectionConnectsAndClosesByUrlOrSet(): Unit = {
    val byUrl = new SynchronousConnection
    byUrl.connect(url(), 10, TimeUnit.SECONDS)
    byUrl.close(10, TimeUnit.SECONDS)
    val bySet = new SynchronousConnection
    // A set holding one parameter built from address and user, instead of a URL.
    bySet.connect(ImmutableSet.of(ConnectionParametersBuilder.builder().address("127.0.0.1", port).user("viewer", "view").build()), 10, TimeUnit.SECONDS)
    bySet.close(10, TimeUnit.SECONDS)
  }
}
