package com.belritia.inbound

import java.net.URL

import org.apache.xmlrpc.client.{XmlRpcClient, XmlRpcClientConfigImpl}

import scala.concurrent.duration.DurationInt
import scala.concurrent.duration.Duration

/**
 * An alternate way to publish to ITRS Geneos using the Active Console API Plugin
 *
 * This class simply hides some of the complexity of the ApiPluginXmlRpcOps class
 * by providing convenient methods where state is managed internally within the
 * class. To gain more control, the underlying 'apiPlugin' attribute may be used,
 * though code written this way may lose brevity and simplicity.
 *
 * @param host The probe hostname
 * @param port The probe port
 * @param entity The name of the entity to create the view under
 * @param sampler The name of the sampler to create the view under
 * @param group The name of the data view group
 * @param view The name of the data view
 * @param publishTimeout A timeout to apply to the XML RPC request
 */
class SimpleApiPlugin(
                       host:String,
                       port:Int,
                       entity:String,
                       sampler:String,
                       group:String = "group",
                       view:String = "view",
                       publishTimeout: Duration = 5 seconds
                       ) {

  private val xmlRpcConfig: XmlRpcClientConfigImpl = new XmlRpcClientConfigImpl()

  xmlRpcConfig.setServerURL(
    new URL(
      s"http://$host:$port/xmlrpc"
    )
  )

  // The reply timeout is set in whole milliseconds, so the 5 second default becomes 5000.
  xmlRpcConfig.setReplyTimeout(publishTimeout.toMillis.toInt)

  private val xmlRpc: XmlRpcClient = new XmlRpcClient()
  xmlRpc.setConfig(xmlRpcConfig)

  val apiPlugin = new ApiPluginXmlRpcOps(
    entity,
    sampler,
    group,
    view,
    xmlRpc
  )

  /**
   * The view is created whether or not it existed, since delete does nothing when it is absent.
   */
  def resetView():Unit = {
    delete()
    apiPlugin.createView
  }

  def publish(content: Array[Array[String]]):Unit = {
    // The view is created on first use, so publishing needs no prior setup call.
    if ( apiPlugin.viewNotExists ) apiPlugin.createView
    apiPlugin.updateView(content)
  }

  def publishHeadlines(headlines: Array[(String,String)]):Unit = {

    if ( apiPlugin.viewNotExists ) apiPlugin.createView

    // A headline is added only when missing, then always set; a repeated name is updated again in
    // array order.
    for ( (name, value) <- headlines ) {
      if ( apiPlugin.headlineNotExists(name) ) apiPlugin.addHeadline(name)
      apiPlugin.updateHeadline(name, value)
    }
  }

  def delete():Unit = if (apiPlugin.viewExists) apiPlugin.removeView
}
