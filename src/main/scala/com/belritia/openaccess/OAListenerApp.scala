/*
 * Reads a HOCON file named by the first argument (or listener.conf), turns it into a
 * ListenerConfig, and starts a listener that connects to the cluster and subscribes to every
 * configured data set and data view path. Each update callback bumps a per-path counter in an
 * UpdateCounts. An Akka scheduler calls report every reportRate seconds; report reads and resets
 * those counters, logs overall rates and, when a monitor block is configured, publishes headline
 * and per-path rows to a DataTable. A JVM shutdown hook calls delete on any table and closes the
 * connection.
 */
package com.belritia.openaccess

import java.io.File

import akka.actor.ActorSystem
import com.belritia.inbound.{DataTableConfig, DataTable}
import com.belritia.logging.Loggable
import com.belritia.openaccess.dataset.{DataSetChange, DataSetQuery, DataSetTracker}
import com.belritia.openaccess.dataview.{DataViewChange, DataViewQuery}
import com.typesafe.config.{ConfigFactory, Config}
import scala.concurrent.duration._

import scala.collection.JavaConverters._
import scala.collection.mutable
import scala.util.{Failure, Success, Try}

case class ListenerConfig(clusterUrl :String, dsPaths:Iterable[String], dvPaths:Iterable[String],
                          reportRate:Double, trackSize:Boolean, monitorConf:Option[DataTableConfig])

object OAListenerApp extends App with Loggable {
  val exampleConfig =  """
      |clusterUrl = "geneos.cluster://192.168.220.45:2551"
      |reportRate = 10
      |trackSize = true
      |dsPaths = [
      | "//sampler[(@name='sampler0')][(@type='')]//cell"
      |]
      |dvPaths = [
      | "//sampler[(@name='sampler0')][(@type='')]//dataview"
      |]
      |#Optional, publish to an API plugin
      |monitor : {
      | host: "192.168.220.45",
      | port: 7036,
      | entity: "192-168-220-45-mon",
      | sampler: "clustermon",
      | group: "OAListenerApp",
      | view: "rates"
      |}
    """.stripMargin

  /**
   * The first command-line argument, when given, replaces the default file name.
   */
  val confFile = if (args.length >= 1) args(0) else "listener.conf"

  log.info("Open Access Listener Utility")

  def loadConfig():Config = {
    val confFileHandle = new File(confFile)
    // The exception message carries the example config so the user sees the expected format; the
    // Try in the main block catches it.
    if (!confFileHandle.exists()) {
      throw new IllegalArgumentException(
        s"File does not exist: ${confFileHandle.getAbsolutePath}. " +
          s"Example content:\n${exampleConfig}")
    }
    ConfigFactory.parseFile(confFileHandle)
  }

  def parseConfig(config:Config):ListenerConfig = {
    // Missing or mistyped keys fall back to defaults: a rate of 10.0, no size tracking and empty
    // path lists.
    val reportRate = Try(config.getDouble("reportRate")).getOrElse(10.0)
    val trackSize = Try(config.getBoolean("trackSize")).getOrElse(false)
    val dsPaths = Try(config.getStringList("dsPaths").asScala).getOrElse(Iterable.empty)
    val dvPaths = Try(config.getStringList("dvPaths").asScala).getOrElse(Iterable.empty)
    // An absent monitor block turns publishing off. If the block is present but lacks any of its
    // six keys, the getter throws out of this match and the whole parse fails.
    val monitorConf = Try(config.getConfig("monitor")) match {
      case Success(mconf) => Some(DataTableConfig(
        mconf.getString("host"),
        mconf.getInt("port"),
        mconf.getString("entity"),
        mconf.getString("sampler"),
        mconf.getString("group"),
        mconf.getString("view")
      ))
      case Failure(_) => None
    }
    // clusterUrl is the only key that cannot be left out.
    val clusterUrl = Try(config.getString("clusterUrl"))
    match {
      case Success(url) => url
      case Failure(err) => throw new IllegalArgumentException("Missing clusterUrl in config", err)
    }

    ListenerConfig(clusterUrl, dsPaths, dvPaths, reportRate, trackSize, monitorConf)
  }

  // A failure in either loading or parsing is logged, and no listener is started.
  Try(parseConfig(loadConfig())) match {
    case Success(config) =>
      log.info("DataSet paths:")
      log.info(config.dsPaths.mkString("\n\t"))
      log.info("DataView paths:")
      log.info(config.dvPaths.mkString("\n\t"))
      new OAListener(config)

    case Failure(err) =>
      log.error(s"Cannot read config $confFile")
      log.error(err.toString)
  }
}

class OAListener(config:ListenerConfig) extends Loggable {

  val schedulerSystem = ActorSystem("OAListenerScheduler", ConfigFactory.empty())

  /**
   * The scheduler system is stopped here because, if connect throws, the shutdown hook further
   * down is never registered.
   */
  val conn = try connect(config.clusterUrl) catch {
    case e: Exception => schedulerSystem.shutdown(); throw e
  }

  /**
   * Written by getDataTable, which runs on the scheduler's thread from report.
   */
  var dataTable:Option[DataTable] = None

  /**
   * Order matters: both queries need conn, and the report is scheduled only after both counters
   * exist.
   */
  val dataSetUpdateCounts = queryDataSets(conn, config.dsPaths)
  val dataViewUpdateCounts = queryDataViews(conn, config.dvPaths)
  scheduleReport(dataSetUpdateCounts, dataViewUpdateCounts)

  sys.addShutdownHook {
    shutdown()
  }

  def shutdown():Unit = {
    log.info("Shutting down...")
    dataTable.map(_.delete)
    conn.close()
  }

  def connect(clusterUrl:String):Connection = {
    OpenAccess.connect(
      clusterUrl,
      new Callback[Connection.Status]{
        override def callback(status: Connection.Status): Unit = {
          log.info(s"Connection Status: $status")
        }
      },
      new ErrorCallback {
        override def error(exception: Exception): Unit = {
          log.error(s"Connection Error: $exception")
        }
      }
    )
  }

  /**
   * Gives Failure if either the constructor or delete throws.
   */
  def createDataTable(conf:DataTableConfig):Try[DataTable] = {
    Try {
      val dataTable = new DataTable(conf)
      dataTable.delete()
      dataTable
    }
  }

  /**
   * Gives None when no monitor is configured. After a failed creation, dataTable stays None, so
   * the next report tries again.
   */
  def getDataTable:Option[DataTable] = {
    config.monitorConf flatMap { conf =>
      if (dataTable.isEmpty) {
        val dt = createDataTable(conf)
        dt match {
          case Success(_) => log.info("Successfully created API table")
          case Failure(e) => log.error(s"Failed to created API table ${e.getMessage()}", e)
        }
        dataTable = dt.toOption
      }
      dataTable
    }
  }

  def queryDataSets(conn:Connection, dsPaths:Iterable[String]):UpdateCounts = {
    val dataSetUpdateCounts = new UpdateCounts(config.reportRate, "DataSet")

    dsPaths.foreach{path =>
      // Each path gets its own tracker, so item counts from different paths are never mixed.
      val tracker = if (config.trackSize) Some(new DataSetTracker()) else None
      val query = DataSetQuery.create(path)
      conn.execute(query, new Callback[DataSetChange] {
        override def callback(change: DataSetChange): Unit = {
          // With tracking off the size is -1, so two untracked paths sum to an overall size of -2.
          val size = tracker.map(_.update(change).getItems().size()).getOrElse(-1)
          dataSetUpdateCounts.update(path, size)
        }
      },
        new ErrorCallback {
          override def error(exception: Exception): Unit = log.error(s"DataSetQuery Error [${query.getQuery}]: $exception")
        })
    }
    dataSetUpdateCounts
  }

  def queryDataViews(conn:Connection, dvPaths:Iterable[String]):UpdateCounts = {
    val dataViewUpdateCounts = new UpdateCounts(config.reportRate, "DataView")

    dvPaths.foreach{path =>
      val query = DataViewQuery.create(path)
      conn.execute(query, new Callback[DataViewChange] {
        override def callback(change: DataViewChange): Unit = {
          // Data views have no tracker and always record a size of -1.
          dataViewUpdateCounts.update(path, -1)
        }
      },
        new ErrorCallback {
          override def error(exception: Exception): Unit = log.error(s"DataViewQuery Error [${query.getQuery}]: $exception")
        })
    }
    dataViewUpdateCounts
  }

  def scheduleReport(dataSetCounts:UpdateCounts, dataViewCounts:UpdateCounts) = {
    import schedulerSystem.dispatcher
    // The first report comes one full interval after start-up, not at once.
    schedulerSystem.scheduler.schedule(
      initialDelay = config.reportRate.seconds,
      interval = config.reportRate.seconds)(report(dataSetCounts, dataViewCounts))
  }

  def report(dataSetCounts:UpdateCounts, dataViewCounts:UpdateCounts) = {

    // get resets the counts, so each report covers about one interval.
    val (dataSetOverallRate, dataSetOverallSize, dataSetByPath) = dataSetCounts.get
    val (dataViewOverallRate, dataViewOverallSize, dataViewByPath) = dataViewCounts.get
    log.info(s"DataSet update rate: ${dataSetOverallRate}/s, $dataSetOverallSize matching items")
    log.info(s"DataView update rate: ${dataViewOverallRate}/s $dataViewOverallSize cells")
    getDataTable.foreach{ dataTable =>
      log.debug(s"Publishing to ${dataTable.config}")
      try{
        dataTable.publishHeadlines(
          OverallStats(dataSetOverallRate, dataSetOverallSize,
            dataViewOverallRate, dataViewOverallSize)
        )
        dataTable.publish(dataSetByPath ++ dataViewByPath)
      }catch {
        // Publishing errors are only logged and do not escape report.
        case e:Exception =>
          log.error(e.getMessage(), e)
      }
    }
  }
}


case class OverallStats(dataSetUpdateRate:Double, dataSetSize:Int,
                        dataViewUpdateRate:Double, dataViewSize:Int)
/**
 * Both fields are changed in place under the map's lock in UpdateCounts.
 */
case class CountAndSize(var count:Int=0, var size:Int=0)

/**
 * The id comes from path.hashCode, so it stays the same for a given path from one report to the
 * next.
 */
case class PathStats
(id:Int, path:String, dataType:String, rate:Double, count:Int)

/**
 * rate is the report interval in seconds. For example, 50 updates in a 10-second interval give
 * 5.0/s.
 */
class UpdateCounts(rate:Double, dataType:String) {
  val byPathRate = mutable.Map[String, CountAndSize]()

  def update(path:String, size:Int) = {
    // Locks the map because update callbacks and the scheduled get may run on different threads.
    byPathRate.synchronized{
      val countAndSize = byPathRate.getOrElseUpdate(path, CountAndSize())
      countAndSize.size = size
      countAndSize.count += 1
    }
  }

  // Returns the overall rate, the overall size and the per-path stats, then resets the counts
  def get:(Double, Int, Iterable[PathStats]) = {
    byPathRate.synchronized{
      // An Int sum divided by a Double gives a Double, so 7 updates over 10 s give 0.7.
      val overallRate = byPathRate.values.map(_.count).sum / rate
      val overallSize = byPathRate.values.map(_.size).sum
      // The map is strict and copies each count into a new PathStats, so the reset below does not
      // change the values returned.
      val bypath = byPathRate.map{ case(path, pathStat) =>
        PathStats(path.hashCode, path, dataType, pathStat.count/rate, pathStat.size)
      }
      // Only the counts are reset. Entries and sizes remain, so a path that goes quiet still
      // reports a rate of 0 and its last size.
      byPathRate foreach { case(path, countAndSize) => countAndSize.count = 0 }
      (overallRate, overallSize, bypath)
    }
  }
}
