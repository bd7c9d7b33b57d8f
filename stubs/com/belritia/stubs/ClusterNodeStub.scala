/*
 * STAND-IN for the data cluster node, which is another program and can't be had here. A single
 * Akka 2.3 node, system `ClusterSystem` on 127.0.0.1, whose actor `frontEnd` is registered with the
 * cluster receptionist. It answers the client's requests from a small data file (node-data.conf
 * beside it). No clustering of several nodes and no gateways behind it.
 *
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.belritia.stubs.ClusterNodeStub -Dexec.args="2552 stubs/node-data.conf"
 */
package com.belritia.stubs

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import akka.actor._
import akka.cluster.Cluster
import akka.contrib.pattern.ClusterReceptionistExtension
import com.belritia.activemodel.core.ServiceType
import com.belritia.activemodel.plain.commands.{CommandArgumentPlain, CommandExecutionChangePlain, CommandPlain, CommandSetPlain}
import com.belritia.activemodel.plain.dataview.builder.DataViewPlainBuilder
import com.belritia.activemodel.plain.dataview.{DataViewCellPlain, DataViewChangePlain, DataViewPlain}
import com.belritia.activemodel.plain.statetree.{StateTreeChangePlain, StateTreeNodePlain}
import com.belritia.activemodel.statetree.StateTreeChangeType
import com.belritia.actor._
import com.belritia.openaccess.AuthData
import com.belritia.openaccess.AuthData.AuthProperties
import com.belritia.openaccess.commands.{Command, CommandArgument, CommandExecuteQuery, CommandExecution}
import com.belritia.openaccess.common.{DataProperties, Severity}
import com.belritia.openaccess.config.OAConfig
import com.belritia.openaccess.dataset.{DataSetChange, DataSetChangeImpl, DataSetItem, DataSetItemBuilder, DataSetProperties}
import com.belritia.openaccess.dataview.DataViewChange
import com.belritia.openaccess.serialise.JSON
import com.belritia.openaccess.xpath.{XPath, XPathBuilder, XPathParser}
import com.fasterxml.jackson.annotation.{JsonCreator, JsonProperty}
import com.typesafe.config.{Config, ConfigFactory}

import scala.collection.JavaConverters._
import scala.concurrent.duration._
import scala.util.Try

/** Lets the node read a command query, which has no JSON creator of its own. */
abstract class CommandExecuteQueryCreator @JsonCreator()(@JsonProperty("query") query: String, @JsonProperty("commandId") commandId: String)

object ClusterNodeStub {

  def main(args: Array[String]): Unit = {
    val port = args.headOption.map(_.toInt).getOrElse(2552)
    val dataFile = if (args.length > 1) args(1) else "stubs/node-data.conf"
    start(port, ConfigFactory.parseFile(new File(dataFile)).resolve())
    println(s"Stand-in cluster node listening on 127.0.0.1:$port")
  }

  /** Starts the node on the given port (0 for a free one). */
  def start(port: Int, data: Config): ActorSystem = {
    val config = ConfigFactory.parseString(
      s"""akka.actor.provider = "akka.cluster.ClusterActorRefProvider"
         |akka.remote.netty.tcp.hostname = "127.0.0.1"
         |akka.remote.netty.tcp.port = $port
         |akka.loglevel = WARNING
         |""".stripMargin).withFallback(ConfigFactory.load())
    JSON.codec.getMapper.addMixIn(classOf[CommandExecuteQuery], classOf[CommandExecuteQueryCreator])
    val system = ActorSystem("ClusterSystem", config)
    val cluster = Cluster(system)
    cluster.join(cluster.selfAddress)
    val frontEnd = system.actorOf(Props(new FrontEnd(new NodeData(data))), "frontEnd")
    ClusterReceptionistExtension(system).registerService(frontEnd)
    system
  }

  def port(system: ActorSystem): Int = Cluster(system).selfAddress.port.get
}

/** The node's model, read from the data file; numeric cell values rise with `tick`. */
class NodeData(data: Config) {
  val tick = new AtomicInteger()
  val gateway = data.getString("gateway")
  val probe = data.getString("probe")
  val entity = data.getConfig("entity")
  val sampler = data.getConfig("sampler")
  val views = data.getConfigList("views").asScala.toList
  val users = data.getConfigList("users").asScala.toList
  val commands = data.getConfigList("commands").asScala.toList
  val allowAnonymous = data.getBoolean("allowAnonymous")
  val attributes = entity.getConfig("attributes").root().unwrapped().asScala.mapValues(_.toString).toMap

  private def base = XPathBuilder.xpath().gateway(gateway).probe(probe).entity(entity.getString("name"))
  private def samplerPath = base.sampler(sampler.getString("name"), sampler.getString("type"))
  def viewPath(view: Config): String = samplerPath.view(view.getString("name")).get()

  def value(initial: String): String = Try((initial.toInt + tick.get).toString).getOrElse(initial)

  def headlines(view: Config): List[(String, String)] =
    view.getConfig("headlines").root().unwrapped().asScala.toList.map { case (k, v) => k -> v.toString }.sortBy(_._1)

  def rows(view: Config): List[(String, List[String])] =
    view.getConfig("rows").root().unwrapped().asScala.toList
      .map { case (k, v) => k -> v.asInstanceOf[java.util.List[AnyRef]].asScala.map(_.toString).toList }.sortBy(_._1)

  def columns(view: Config): List[String] = view.getStringList("columns").asScala.toList

  /** Every item of the model with its current value. */
  def items: List[DataSetItem] = {
    def item(path: String, itemType: DataSetItem.Type, name: String, value: String = null) =
      DataSetItemBuilder.builder().path(path).property(DataSetProperties.All.`type`, itemType)
        .property(DataProperties.All.name, name).property(DataSetProperties.Cell.value, value).build()
    val top = List(
      item(XPathBuilder.xpath().gateway(gateway).get(), DataSetItem.Type.gateway, gateway),
      item(XPathBuilder.xpath().gateway(gateway).probe(probe).get(), DataSetItem.Type.probe, probe),
      item(base.get(), DataSetItem.Type.managedEntity, entity.getString("name")),
      item(samplerPath.get(), DataSetItem.Type.sampler, sampler.getString("name")))
    top ++ views.flatMap { view =>
      val viewName = view.getString("name")
      item(viewPath(view), DataSetItem.Type.dataview, viewName) ::
        headlines(view).map { case (h, v) =>
          item(samplerPath.view(viewName).headline(h).get(), DataSetItem.Type.headline, h, value(v))
        } ++
        rows(view).flatMap { case (row, cells) =>
          columns(view).zip(cells).map { case (col, v) =>
            item(samplerPath.view(viewName).row(row).cell(col).get(), DataSetItem.Type.cell, col, value(v))
          }
        }
    }
  }

  private val steps = List("gateway", "probe", "managedEntity", "sampler", "dataview", "headlines", "rows", "row", "cell")

  /** Whether the item path has the same steps as the query, with the names and types it asks for. */
  def matches(query: XPath, itemPath: String): Boolean = {
    val item = XPathParser.parse(itemPath)
    steps.forall { s =>
      val (q, i) = (query.step(s), item.step(s))
      if (q == null || i == null) q == null && i == null
      else (q.name == null || q.name == i.name) && (q.`type` == null || q.`type` == i.`type`)
    }
  }

  def itemsFor(path: String): List[DataSetItem] =
    if (path.endsWith("/attributes/attribute/@name"))
      List(DataSetItemBuilder.builder().path(path).property("entityAttributes", attributes.keys.toList.sorted.mkString(",")).build())
    else Try(XPathParser.parse(path)).map(q => items.filter(i => matches(q, i.getPath))).getOrElse(Nil)

  def viewsFor(path: String): List[Config] =
    Try(XPathParser.parse(path)).map(q => views.filter(v => matches(q, viewPath(v)))).getOrElse(Nil)

  def dataView(view: Config): DataViewPlain = {
    val b = DataViewPlainBuilder.builder().path(viewPath(view)).rowHeader(view.getString("rowHeader"))
      .colHeaders(columns(view): _*)
    headlines(view).foreach { case (h, v) => b.headline(DataViewPlainBuilder.headlineBuilder().name(h).value(value(v))) }
    rows(view).foreach { case (r, cells) => b.row(DataViewPlainBuilder.rowBuilder().name(r).cells(cells.map(value): _*)) }
    b.build()
  }

  /** Each view's severity alternates with the tick, so state-tree streams carry updates. */
  def severity(view: Config): Severity = if (tick.get % 2 == 0) Severity.OK else Severity.WARNING

  def node(id: String, name: String, itemType: DataSetItem.Type, children: StateTreeNodePlain*): StateTreeNodePlain = {
    val n = new StateTreeNodePlain(id)
    n.setName(name)
    n.setPath(id)
    n.setDataItemType(itemType)
    children.foreach(n.addChild)
    n
  }

  /** The state tree: ROOT, then gateway, probe, entity, sampler and the views. */
  def stateTree: StateTreeNodePlain = {
    val views = this.views.map { v =>
      val n = node(viewPath(v), v.getString("name"), DataSetItem.Type.dataview)
      n.setSeverity(severity(v))
      n
    }
    node("ROOT", "ROOT", null,
      node(XPathBuilder.xpath().gateway(gateway).get(), gateway, DataSetItem.Type.gateway,
        node(XPathBuilder.xpath().gateway(gateway).probe(probe).get(), probe, DataSetItem.Type.probe,
          node(base.get(), entity.getString("name"), DataSetItem.Type.managedEntity,
            node(samplerPath.get(), sampler.getString("name"), DataSetItem.Type.sampler, views: _*)))))
  }

  def commandSet: CommandSetPlain = new CommandSetPlain(commands.map { c =>
    val command = new CommandPlain()
    command.setName(c.getString("name"))
    command.setDescription(c.getString("description"))
    command.setArguments(c.getConfigList("arguments").asScala.map { a =>
      val arg = new CommandArgumentPlain()
      arg.setName(a.getString("name"))
      arg.setType(CommandArgument.Type.valueOf(a.getString("type")))
      arg.setDescription(a.getString("description"))
      arg.setDefaultValue(a.getString("default"))
      arg: CommandArgument
    }.asJava)
    command: Command
  }.asJava)
}

case object Tick

/** Answers the requests that the client's MessageDispatcher forwards. */
class FrontEnd(data: NodeData) extends Actor {
  import context.dispatcher
  private val ticker = context.system.scheduler.schedule(1.second, 1.second, self, Tick)
  private var configs = Map.empty[String, Config]
  private var streams = Map.empty[(ActorRef, Subscription), ActorRef]

  override def postStop(): Unit = ticker.cancel()

  def receive = {
    case Tick =>
      data.tick.incrementAndGet()
      streams.values.foreach(_ ! Tick)
    case auth: AuthData => sender ! authorise(auth)
    case Subscribe(sub: ModelSub, _) if sub.serviceType == ServiceType.COMMAND => sender ! data.commandSet
    case Subscribe(ExecCommand(path, _, query), _) => execute(path, query.getCommandId, query.getArguments.asScala.toMap ++
      query.getOrderedArguments.asScala.zipWithIndex.map { case (v, i) => i.toString -> v })
    case Subscribe(ClusterConfigSub(path, _, settings), _) =>
      settings.foreach(s => configs += path -> s)
      sender ! new OAConfig(configs.getOrElse(path, ConfigFactory.empty()))
    case Subscribe(sub: ModelSub, _) =>
      val subscriber = sender
      streams.get(subscriber -> sub) match {
        case Some(stream) => stream ! Resubscribe
        case None =>
          val stream = context.actorOf(Props(new Stream(subscriber, sub, data)))
          context.watch(stream)
          streams += (subscriber -> sub) -> stream
      }
    case Subscribe(_, _) => // cluster events: this single node has none to send
    case Terminated(stream) => streams = streams.filterNot(_._2 == stream)
  }

  private def authorise(auth: AuthData): AuthData = {
    val props = auth.getMutableProperties
    val user = Option(props.get(AuthProperties.user))
    val reply = new AuthData()
    val found = data.users.find(u => user.contains(u.getString("user")) && u.getString("password") == props.get(AuthProperties.password))
    if (found.isDefined || (user.isEmpty && data.allowAnonymous)) {
      reply.getMutableProperties.put(AuthProperties.authorised, true)
      reply.getMutableProperties.put(AuthProperties.roles, found.map(_.getStringList("roles").asScala.mkString(",")).getOrElse(""))
      reply.getMutableProperties.put(AuthProperties.isAdmin, found.exists(_.getBoolean("isAdmin")))
    } else {
      reply.getMutableProperties.put(AuthProperties.error, s"Unknown user or wrong password for '${user.getOrElse("")}'")
    }
    reply
  }

  private def execute(path: String, commandId: String, args: Map[String, AnyRef]): Unit = {
    def change(status: CommandExecution.Status, content: String) = {
      val c = new CommandExecutionChangePlain()
      c.setStatus(status)
      c.setType("text/plain")
      c.setContent(content)
      c
    }
    data.commands.find(_.getString("name") == commandId) match {
      case Some(_) =>
        sender ! change(CommandExecution.Status.RUNNING, s"Running $commandId")
        val argText = args.toList.sortBy(_._1).map { case (k, v) => s"$k=$v" }.mkString(", ")
        sender ! change(CommandExecution.Status.COMPLETE, s"$commandId ran on $path with [$argText]")
      case None => sender ! change(CommandExecution.Status.FAILURE, s"Unknown command $commandId")
    }
  }
}

/** One subscription's stream: the whole state with _sn 0, then one change per new value. */
class Stream(subscriber: ActorRef, sub: ModelSub, data: NodeData) extends Actor {
  private var sn = 0
  private var sent = Map.empty[String, String]
  context.watch(subscriber)

  override def preStart(): Unit = begin()

  private def next(): String = { val s = sn.toString; sn += 1; s }

  private def begin(): Unit = {
    sn = 0
    sub.serviceType match {
      case ServiceType.DATAVIEW => data.viewsFor(sub.path).foreach { v =>
        val change = new DataViewChangePlain(data.viewPath(v), DataViewChange.Type.POPULATED, data.dataView(v))
        change.setProperties(Map(DataProperties.Private._sn.toString -> next()).asJava)
        subscriber ! change
        sent ++= viewValues(v).mapValues(_._1)
      }
      case ServiceType.STATE_TREE =>
        val change = new StateTreeChangePlain(StateTreeChangeType.ADD, data.stateTree)
        change.setMetaData(Map(DataProperties.Private._sn.toString -> next()).asJava)
        subscriber ! change
        sent = data.views.map(v => data.viewPath(v) -> data.severity(v).toString).toMap
      case _ =>
        val items = data.itemsFor(sub.path)
        if (items.nonEmpty) subscriber ! new DataSetChangeImpl(DataSetChange.Type.ADD, items.asJava, Map(DataProperties.Private._sn.toString -> next()).asJava)
        sent = items.map(i => i.getPath -> i.getValue).toMap
    }
  }

  /** Each cell and headline of the view, keyed by its place, with its value and the change reporting it. */
  private def viewValues(view: Config): Map[String, (String, DataViewChangePlain)] = {
    val (dv, path) = (data.dataView(view), data.viewPath(view))
    def change(changeType: DataViewChange.Type, cell: DataViewCellPlain, row: Int, column: Int) = {
      val c = new DataViewChangePlain(path, changeType, cell)
      c.setRow(row)
      c.setColumn(column)
      c
    }
    val cells = for ((row, r) <- dv.getRows.asScala.zipWithIndex; (cell, c) <- row.getCells.asScala.zipWithIndex)
      yield s"$path|$r|$c" -> (cell.getValue, change(DataViewChange.Type.CELL_UPDATE, cell.asInstanceOf[DataViewCellPlain], r, c))
    val headlines = for ((headline, h) <- dv.getHeadlines.asScala.zipWithIndex)
      yield s"$path|headline|$h" -> (headline.getValue, change(DataViewChange.Type.HEADLINE_UPDATED, headline.asInstanceOf[DataViewCellPlain], 0, h))
    (cells ++ headlines).toMap
  }

  def receive = {
    case Resubscribe => begin()
    case Terminated(_) => context.stop(self)
    case Tick => sub.serviceType match {
      case ServiceType.DATAVIEW => data.viewsFor(sub.path).foreach { v =>
        for ((key, (value, change)) <- viewValues(v) if !sent.get(key).contains(value)) {
          change.setProperties(Map(DataProperties.Private._sn.toString -> next()).asJava)
          subscriber ! change
          sent += key -> value
        }
      }
      case ServiceType.STATE_TREE => for (v <- data.views if !sent.get(data.viewPath(v)).contains(data.severity(v).toString)) {
        val node = new StateTreeNodePlain(data.viewPath(v))
        node.setSeverity(data.severity(v))
        val change = new StateTreeChangePlain(StateTreeChangeType.UPDATE, node)
        change.setMetaData(Map(DataProperties.Private._sn.toString -> next()).asJava)
        subscriber ! change
        sent += data.viewPath(v) -> data.severity(v).toString
      }
      case _ => for (item <- data.itemsFor(sub.path) if !sent.get(item.getPath).contains(item.getValue)) {
        subscriber ! new DataSetChangeImpl(DataSetChange.Type.UPDATE, List(item).asJava, Map(DataProperties.Private._sn.toString -> next()).asJava)
        sent += item.getPath -> item.getValue
      }
    }
  }
}
