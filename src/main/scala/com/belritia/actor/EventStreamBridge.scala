package com.belritia.actor

import akka.actor.Actor

/** If we need to publish system wide events, send them to this actor */
class EventStreamBridge extends Actor {
  override def receive: Receive = {
    // Every message received is republished unchanged on the system event stream.
    case event: AnyRef => context.system.eventStream.publish(event)
  }
}
