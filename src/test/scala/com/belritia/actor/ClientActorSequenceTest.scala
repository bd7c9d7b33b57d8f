package com.belritia.actor

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import akka.actor.{Actor, ActorRef, ActorSystem, Props}
import com.belritia.openaccess.common.DataProperties
import com.belritia.openaccess.dataset.{DataSetChange, DataSetChangeImpl, DataSetItemBuilder, DataSetQuery}
import com.belritia.openaccess.{Callback, ErrorCallback}
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/** The sequence-number rule every stream rests on, through DataSetClientActor. */
class ClientActorSequenceTest {

  @Test def aGapInTheSequenceResubscribesAndReportsIt(): Unit = {
    val system = ActorSystem("sequence", ConfigFactory.parseString("akka.actor.provider = \"akka.actor.LocalActorRefProvider\""))
    try {
      val received = new LinkedBlockingQueue[Any]()
      val changes = new LinkedBlockingQueue[DataSetChange]()
      val errors = new LinkedBlockingQueue[Exception]()
      /** Stands for the node's stream: records what the client sends it and forwards what it is told to send. */
      val node = system.actorOf(Props(new Actor {
        def receive = {
          case (to: ActorRef, change: DataSetChange) => to ! change
          case other => received.put(other)
        }
      }))
      val client = system.actorOf(Props(classOf[DataSetClientActor], DataSetQuery.create("/geneos/gateway"),
        new Callback[DataSetChange] { def callback(c: DataSetChange): Unit = changes.put(c) },
        new ErrorCallback { def error(e: Exception): Unit = errors.put(e) }, node))
      assertTrue(received.poll(5, TimeUnit.SECONDS).isInstanceOf[Subscribe])

      def send(t: DataSetChange.Type, sn: Int) = node ! (client, new DataSetChangeImpl(t,
        List(DataSetItemBuilder.builder().path("/a").build()).asJava, Map(DataProperties.Private._sn.toString -> sn.toString).asJava))
      send(DataSetChange.Type.ADD, 0)
      send(DataSetChange.Type.UPDATE, 1)
      send(DataSetChange.Type.UPDATE, 3)
      assertEquals(DataSetChange.Type.ADD, changes.poll(5, TimeUnit.SECONDS).getType)
      assertEquals(DataSetChange.Type.UPDATE, changes.poll(5, TimeUnit.SECONDS).getType)
      assertEquals(Resubscribe, received.poll(5, TimeUnit.SECONDS))
      assertTrue(errors.poll(5, TimeUnit.SECONDS).getMessage.startsWith(ClientNotifications.outOfSequenceMsg))
      val stale = changes.poll(5, TimeUnit.SECONDS)
      assertTrue(stale.getItems.get(0).getProperties.containsKey(DataProperties.Private._stale.toString))
      assertNull(changes.poll(200, TimeUnit.MILLISECONDS))
    } finally system.shutdown()
  }
}
