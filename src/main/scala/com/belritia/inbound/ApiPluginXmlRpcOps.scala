package com.belritia
package inbound

import logging.Loggable
import java.net.{ConnectException, SocketTimeoutException}
import org.apache.xmlrpc.client.XmlRpcClient
import scala.util.{Failure, Success, Try}

/** Helper delegate to perform XmlRpc calls to netprobe
 *
 */
class ApiPluginXmlRpcOps(
                          entityName: String,
                          samplerName: String,
                          groupName: String,
                          viewName: String,
                          xmlRpc: XmlRpcClient = new XmlRpcClient
                          ) extends Loggable {

  private val sampler = entityName + "." + samplerName
  private val view = groupName + "-" + viewName

  /** Check whether the netprobe reports a gateway connection */
  def canCommunicateWithNetprobe: Boolean =
    netprobeExecute("gatewayConnected")

  /** Check if managedEntity exists */
  def checkEntityExists: Boolean =
    netprobeExecute("managedEntityExists", entityName)

  /** Check if sampler exists */
  def checkSamplerExists: Boolean =
    netprobeExecute("samplerExists", sampler)

  /** Create the headline view */
  def createView: Boolean =
    samplerExecute("createView", viewName, groupName)

  /** Remove the headline view */
  def removeView: Boolean =
    samplerExecute("removeView", viewName, groupName)

  /** Update headline view */
  def updateView(content: Array[Array[String]]): Boolean = {
    viewExecute("updateEntireTable", content)
  }

  /** Check if headline view exists */
  def viewExists: Boolean =
    samplerExecute("viewExists", view)

  /**
   * Failures propagate as exceptions rather than becoming true here.
   */
  def viewNotExists: Boolean = !viewExists

  /** Check if headline exists */
  def headlineExists(name: String): Boolean =
    viewExecute("headlineExists", name)

  def headlineNotExists(name: String): Boolean =
    !headlineExists(name)

  /** Add headline */
  def addHeadline[H](name: String): Boolean =
    viewExecute("addHeadline", name)

  /** Update headline */
  def updateHeadline[H](name: String, value: String): Boolean =
    viewExecute("updateHeadline", name, value)

  /** Execute netprobe command */
  def netprobeExecute(method: String, args: AnyRef*): Boolean =
    executeXmlRpcOrLogError("_netprobe." + method, args.toArray)

  /** Execute sampler command */
  def samplerExecute(method: String, args: AnyRef*): Boolean =
    executeXmlRpcOrLogError(sampler + "." + method, args.toArray)

  /** Execute view command */
  def viewExecute(method: String, args: AnyRef*): Boolean =
    // Example: entity "e1", sampler "s1", group "g", view "v" give "e1.s1.g-v.addHeadline".
    executeXmlRpcOrLogError(sampler + "." + view + "." + method, args.toArray)

  /** Execute xmlRpc command; on failure log the error and rethrow it */
  def executeXmlRpcOrLogError(method: String, args: Array[AnyRef]): Boolean = {
    // Any reply other than true, including false or a non-Boolean value, yields false; only a
    // thrown error leaves this method by exception.
    Try(xmlRpc.execute(method, args)) match {
      case Success(result) ⇒
        result == true

      case Failure(ex) ⇒
        // Connection and timeout errors are recognised through the wrapped cause, not the thrown
        // exception itself; a null cause falls to the last case.
        ex.getCause match {
          case err: ConnectException =>
            log.warn("Error connecting to netprobe: " + err.getMessage)

          case err: SocketTimeoutException =>
            log.warn("Timeout while publishing: " + err.getMessage)

          case _ =>
            log.warn("Error: " + ex.getMessage)
        }
        // Rethrown after logging, so callers must handle failures; false never signals a transport
        // error.
        throw ex
    }
  }
}
