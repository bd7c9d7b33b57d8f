/*
 * Publishes case-class values to a remote table view over XML-RPC. DataTableConfig checks the
 * names and builds the endpoint URL, and DataTable points the client at it when constructed.
 * DataTable then sends each operation through ApiPluginXmlRpcOps. Both publish methods create the
 * view when it is missing before writing to it, and DataTableReflection turns values into string
 * rows or name/value pairs using their case accessors.
 */
package com.belritia.inbound

import java.net.URL

import com.belritia.logging.Loggable
import org.apache.xmlrpc.client.{XmlRpcClientConfigImpl, XmlRpcClient}
import scala.reflect.ClassTag
import reflect.runtime.universe._
import scala.concurrent.duration._
import scala.language.postfixOps

object DataTableConfig {
  /**
   * Five seconds becomes 5000 milliseconds, which is used as the client's reply timeout.
   */
  val defaultPublishingTimeout = (5 seconds).toMillis.toInt
}

case class DataTableConfig(host: String, port: Int,
                           entity: String, sampler: String,
                           group: String="group", view: String="view",
                           publishTimeout: Int=DataTableConfig.defaultPublishingTimeout) {
  // The check runs at construction, so a config with a dot in any of the four names can never
  // exist.
  if (entity.contains('.') || sampler.contains('.') || group.contains('.') || view.contains('.')) {
    throw new IllegalArgumentException("Names cannot contain dots. ("+entity+" "+ sampler +" "+ group +" "+ view +")")
  }
  def getUrl: URL = {
    new URL("http://"+ host +":"+ port +"/xmlrpc")
  }
}

class DataTable(val config: DataTableConfig, val xmlRpc: XmlRpcClient = new XmlRpcClient()) extends Loggable {

  private val xmlRpcConfig = new XmlRpcClientConfigImpl()
  xmlRpcConfig.setServerURL(config.getUrl)
  xmlRpcConfig.setReplyTimeout(config.publishTimeout)
  // This replaces any config already on an injected client, and it must happen before apiPlugin
  // issues calls.
  xmlRpc.setConfig(xmlRpcConfig)

  val apiPlugin = new ApiPluginXmlRpcOps(config.entity, config.sampler, config.group, config.view, xmlRpc)

  /**
   * The checks run in order and stop at the first failure, so a missing entity is reported before
   * the sampler is checked.
   */
  def canStartPublishing: (Boolean, String) = {
    if (!apiPlugin.canCommunicateWithNetprobe)
      return (false, "Cannot communicate with netprobe")

    if (!apiPlugin.checkEntityExists)
      return (false, "Entity does not exist ("+ config.entity +")")
    if (!apiPlugin.checkSamplerExists)
      return (false, "Sampler does not exist ("+ config.sampler +")")

    (true, "Connected Successfully")
  }

  def resetView(): Unit = {
    // delete skips removal when no view exists, so resetView also works on a fresh setup.
    delete()
    apiPlugin.createView
  }

  def publish[T](data: Iterable[T])(implicit tag: TypeTag[T], clsTag: ClassTag[T]): Unit = {
    val reflector = new DataTableReflection[T]()

    if (apiPlugin.viewNotExists)
      apiPlugin.createView

    apiPlugin.updateView(reflector.toArrayOfStringArrays(data))
  }

  /**
   * For each field, the headline is added only if it is absent and is then updated with the
   * field's string value.
   */
  def publishHeadlines[H](data: H)(implicit tag: TypeTag[H], clsTag: ClassTag[H]) {
    val reflector = new DataTableReflection[H]()

    if (apiPlugin.viewNotExists)
      apiPlugin.createView

    for ((name, value) <- reflector.toNameValueArray(data)) {
      if (apiPlugin.headlineNotExists(name))
        apiPlugin.addHeadline(name)

      apiPlugin.updateHeadline(name, value)
    }
  }

  def delete(): Unit = {
    if (apiPlugin.viewExists)
      apiPlugin.removeView
  }
}

private[inbound] class DataTableReflection[T]()(implicit tag: TypeTag[T], clsTag: ClassTag[T]) {

  // case class fields; members lists them in reverse declaration order
  private val accessors = typeOf[T].members.collect {
    case m: MethodSymbol if m.isCaseAccessor => m
  }.toList.reverse

  /**
   * For case class P(id: Int, name: String), List(P(1,"a")) gives Array(Array("id","name"),
   * Array("1","a")), with the header first.
   */
  def toArrayOfStringArrays(data: Iterable[T]): Array[Array[String]] = {
    var rows = Array[Array[String]]()

    // header row with the field names
    rows = rows :+ accessors.map(_.name.toString).toArray

    data.foreach { dataItem =>
      rows = rows :+ toStringArray(dataItem)
    }
    rows
  }

  def toStringArray(dataItem: T): Array[String] = {
    var row = Array[String]()
    // Mirrors the runtime class of the item through its own class loader, and reads fields in
    // accessor order.
    val reflectedObj = runtimeMirror(dataItem.getClass.getClassLoader).reflect(dataItem)
    accessors.foreach { accessor =>
      row = row :+ reflectedObj.reflectField(accessor).get.toString
    }
    row
  }

  def toNameValueArray(dataItem: T): Array[(String, String)] = {
    var row = Array[(String,String)]()
    val reflectedObj = runtimeMirror(dataItem.getClass.getClassLoader).reflect(dataItem)
    accessors.foreach { accessor =>
      row = row :+ (accessor.name.toString, reflectedObj.reflectField(accessor).get.toString)
    }
    row
  }
}
