/*
 * Error callback that discards every exception passed to it.
 */
package com.belritia.openaccess

class EmptyErrorCallback extends ErrorCallback {
  override def error(exception: Exception): Unit = {}
}
