/*
 * Callback that ignores every value it receives.
 */
package com.belritia.openaccess

class EmptyCallback[T] extends Callback[T] {
  override def callback(data: T): Unit = {}
}
