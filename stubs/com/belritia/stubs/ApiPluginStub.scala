/*
 * STAND-IN for a probe's API plugin, which is another program and can't be had here. An XML-RPC
 * server on 127.0.0.1 that answers the method names ApiPluginXmlRpcOps builds, keeps the views of
 * the entities and samplers it is given in memory, answers false for others, and prints each view
 * as it changes.
 *
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.belritia.stubs.ApiPluginStub -Dexec.args="7036 server1-mon.clustermon"
 * (the port, then each entity.sampler it hosts)
 */
package com.belritia.stubs

import java.net.InetAddress

import org.apache.xmlrpc.XmlRpcRequest
import org.apache.xmlrpc.webserver.WebServer

import scala.collection.mutable

object ApiPluginStub {

  def main(args: Array[String]): Unit = {
    val port = args.headOption.map(_.toInt).getOrElse(7036)
    val stub = new ApiPluginStub(port, args.drop(1).toSet)
    println(s"Stand-in API plugin listening on http://127.0.0.1:${stub.port}/xmlrpc for ${args.drop(1).mkString(", ")}")
  }
}

/** One view: its headlines in order of addition, and its table, header row first. */
class ApiView {
  val headlines = mutable.LinkedHashMap.empty[String, String]
  var table: Seq[Seq[String]] = Nil

  override def toString: String =
    headlines.map { case (k, v) => s"  $k = $v" }.mkString("\n") + "\n" + table.map(_.mkString("  ", " | ", "")).mkString("\n")
}

/**
 * @param samplers the "entity.sampler" names it hosts.
 */
class ApiPluginStub(requestedPort: Int, samplers: Set[String]) {
  /** Views by "entity.sampler.group-view". */
  val views = mutable.Map.empty[String, ApiView]

  private val server = new WebServer(requestedPort, InetAddress.getByName("127.0.0.1"))
  server.getXmlRpcServer.setHandlerMapping(new org.apache.xmlrpc.server.XmlRpcHandlerMapping {
    def getHandler(name: String) = new org.apache.xmlrpc.XmlRpcHandler {
      def execute(request: XmlRpcRequest): AnyRef = Boolean.box(answer(request))
    }
  })
  server.start()

  def port: Int = server.getPort

  def stop(): Unit = server.shutdown()

  private def answer(request: XmlRpcRequest): Boolean = views.synchronized {
    val args = (0 until request.getParameterCount).map(request.getParameter)
    def arg(i: Int) = args(i).toString
    request.getMethodName.split('.').toList match {
      case List("_netprobe", "gatewayConnected") => true
      case List("_netprobe", "managedEntityExists") => samplers.exists(_.startsWith(arg(0) + "."))
      case List("_netprobe", "samplerExists") => samplers(arg(0))
      case List(e, s, method) if samplers(s"$e.$s") => method match {
        case "createView" => changed(s"$e.$s.${arg(1)}-${arg(0)}", views.getOrElseUpdate(_, new ApiView))
        case "removeView" => views.remove(s"$e.$s.${arg(1)}-${arg(0)}").exists { _ => println(s"View $e.$s.${arg(1)}-${arg(0)} removed"); true }
        case "viewExists" => views.contains(s"$e.$s.${arg(0)}")
        case _ => false
      }
      case List(e, s, view, method) if views.contains(s"$e.$s.$view") =>
        val v = views(s"$e.$s.$view")
        method match {
          case "updateEntireTable" => changed(s"$e.$s.$view", _ => v.table = args.head.asInstanceOf[Array[AnyRef]].toList
            .map(_.asInstanceOf[Array[AnyRef]].toList.map(_.toString)))
          case "headlineExists" => v.headlines.contains(arg(0))
          case "addHeadline" => !v.headlines.contains(arg(0)) && changed(s"$e.$s.$view", _ => v.headlines(arg(0)) = "")
          case "updateHeadline" => v.headlines.contains(arg(0)) && changed(s"$e.$s.$view", _ => v.headlines(arg(0)) = arg(1))
          case _ => false
        }
      case _ => false
    }
  }

  private def changed(name: String, change: String => Unit): Boolean = {
    change(name)
    println(s"View $name\n${views(name)}")
    true
  }
}
