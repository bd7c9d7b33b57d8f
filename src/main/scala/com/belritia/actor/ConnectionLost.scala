package com.belritia.actor

/**
 * Published on the event stream when the connection to the cluster is lost, so that each query
 * subscribes again.
 */
case class ConnectionLost()
