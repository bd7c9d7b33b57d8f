/*
 * Drives client actors with plain local actors that play the node, the frontend and the cluster
 * client. The first test feeds DataSetClientActor changes numbered 0, 1 and 3 and expects the gap
 * to bring a Resubscribe, an out-of-sequence error and one change marking items stale, after which
 * a new change numbered 0 is accepted. The second checks that ConfigClientActor clears only the
 * config of the node whose actor stopped, and the third that MessageDispatcher holds messages
 * until the frontend authorises it and then forwards them.
 */
package com.belritia.actor

import java.util.concurrent.{LinkedBlockingQueue, TimeUnit}

import akka.actor.{Actor, ActorIdentity, ActorRef, ActorSystem, Props}
import com.belritia.openaccess.AuthData.AuthProperties
import com.belritia.openaccess.common.DataProperties
import com.belritia.openaccess.config.{ConfigQuery, OAConfig}
import com.belritia.openaccess.dataset.{DataSetChange, DataSetChangeImpl, DataSetItemBuilder, DataSetQuery}
import com.belritia.openaccess.{AuthData, Callback, ClusterConnectionParameters, ErrorCallback}
import com.typesafe.config.ConfigFactory
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/** The sequence-number rule every stream rests on, through DataSetClientActor. */
class ClientActorSequenceTest {

  /**
   * The local provider needs no network, so several systems can run side by side in one test.
   */
  private def localSystem(name: String) = ActorSystem(name, ConfigFactory.parseString("akka.actor.provider = \"akka.actor.LocalActorRefProvider\""))

  /**
   * For tests that do not check error callbacks.
   */
  private val ignoreErrors = new ErrorCallback { def error(e: Exception): Unit = () }

  @Test def aGapInTheSequenceResubscribesAndReportsIt(): Unit = {
    val system = localSystem("sequence")
    try {
      val received = new LinkedBlockingQueue[Any]()
      val changes = new LinkedBlockingQueue[DataSetChange]()
      val errors = new LinkedBlockingQueue[Exception]()
      /** Stands for the node's stream: records what the client sends it and forwards what it is told to send. */
      val node = system.actorOf(Props(new Actor {
        def receive = {
          // The change is sent from inside this actor, so the client sees the node as its sender,
          // as it would a real stream.
          case (to: ActorRef, change: DataSetChange) => to ! change
          case other => received.put(other)
        }
      }))
      val client = system.actorOf(Props(classOf[DataSetClientActor], DataSetQuery.create("/geneos/gateway"),
        new Callback[DataSetChange] { def callback(c: DataSetChange): Unit = changes.put(c) },
        new ErrorCallback { def error(e: Exception): Unit = errors.put(e) }, node))
      // The client's first message on start must be a Subscribe.
      assertTrue(received.poll(5, TimeUnit.SECONDS).isInstanceOf[Subscribe])

      // Each change carries one item "/a" and its sequence number in the private _sn property.
      def send(t: DataSetChange.Type, sn: Int) = node ! (client, new DataSetChangeImpl(t,
        List(DataSetItemBuilder.builder().path("/a").build()).asJava, Map(DataProperties.Private._sn.toString -> sn.toString).asJava))
      send(DataSetChange.Type.ADD, 0)
      send(DataSetChange.Type.UPDATE, 1)
      // After 0 and 1 the next number should be 2; sending 3 leaves a gap.
      send(DataSetChange.Type.UPDATE, 3)
      assertEquals(DataSetChange.Type.ADD, changes.poll(5, TimeUnit.SECONDS).getType)
      assertEquals(DataSetChange.Type.UPDATE, changes.poll(5, TimeUnit.SECONDS).getType)
      // The gap makes the client send Resubscribe to the node.
      assertEquals(Resubscribe, received.poll(5, TimeUnit.SECONDS))
      assertTrue(errors.poll(5, TimeUnit.SECONDS).getMessage.startsWith(ClientNotifications.outOfSequenceMsg))
      val stale = changes.poll(5, TimeUnit.SECONDS)
      // After the error comes one change whose item carries _stale, and nothing more: the change
      // numbered 3 itself is never passed on.
      assertTrue(stale.getItems.get(0).getProperties.containsKey(DataProperties.Private._stale.toString))
      assertNull(changes.poll(200, TimeUnit.MILLISECONDS))

      // After the resubscribe a change numbered 0 must be accepted again; its two items share one
      // path, yet exactly one change must be delivered.
      node ! (client, new DataSetChangeImpl(DataSetChange.Type.UPDATE, List("/a", "/a").map(DataSetItemBuilder.builder().path(_).build()).asJava,
        Map(DataProperties.Private._sn.toString -> "0").asJava))
      assertEquals(DataSetChange.Type.UPDATE, changes.poll(5, TimeUnit.SECONDS).getType)
      assertNull(changes.poll(200, TimeUnit.MILLISECONDS))
    } finally system.shutdown()
  }

  /** Each node's config is kept under that node's address, so losing one node clears its config alone. */
  @Test def aLostNodeClearsItsOwnConfig(): Unit = {
    val systems = List("client", "node1", "node2").map(localSystem)
    try {
      val configs = new LinkedBlockingQueue[OAConfig]()
      // Takes whatever the client sends and drops it; this test checks only the configs delivered.
      val dispatcher = systems.head.actorOf(Props(new Actor { def receive = { case _ => } }))
      val client = systems.head.actorOf(Props(classOf[ConfigClientActor], ConfigQuery.create("settings"),
        new Callback[OAConfig] { def callback(c: OAConfig): Unit = configs.put(c) }, ignoreErrors, dispatcher))
      // Each node actor passes the config on, so the client sees that node as the sender and keeps
      // the config under that node's address.
      val nodes = systems.tail.map(_.actorOf(Props(new Actor { def receive = { case c: OAConfig => client ! c } })))
      for (node <- nodes) {
        node ! new OAConfig(ConfigFactory.parseString("a = 1"))
        assertEquals(1, configs.poll(5, TimeUnit.SECONDS).getConfig.getInt("a"))
      }
      // Stopping node1's actor must lead to one config with node1's address as id and an empty
      // content.
      systems(1).stop(nodes.head)
      val cleared = configs.poll(5, TimeUnit.SECONDS)
      assertEquals("akka://node1", cleared.getId)
      assertTrue(cleared.getConfig.isEmpty)
    } finally systems.foreach(_.shutdown())
  }

  /** What the client sends while its credentials are checked goes to the cluster once they pass. */
  @Test def opsSentWhileAuthenticatingAreForwardedAfterwards(): Unit = {
    val system = localSystem("dispatch")
    try {
      val received = new LinkedBlockingQueue[Any]()
      val frontend = system.actorOf(Props(new Actor {
        // The dispatcher is learned from whoever sends AuthData, so the "authorise" message below
        // can answer it.
        var dispatcher: ActorRef = _
        def receive = {
          case _: AuthData => dispatcher = sender
          case "authorise" => dispatcher ! new AuthData(Map(AuthProperties.authorised.toString -> "true").asJava)
          case other => received.put(other)
        }
      }))
      val clusterClient = system.actorOf(Props(new Actor {
        // Answers any message with an ActorIdentity for remoteActorPath that points at the
        // frontend, which is how the dispatcher finds it.
        def receive = { case _ => sender ! ActorIdentity(MessageDispatcher.remoteActorPath, Some(frontend)) }
      }))
      val dispatcher = system.actorOf(Props(classOf[MessageDispatcher], ClusterConnectionParameters("geneos.cluster://127.0.0.1:2552"),
        clusterClient, null, ignoreErrors, new AuthData(), MessageDispatcherConfig()))
      // Subscribe reaches the frontend before authorisation; the AuthData is consumed above and
      // not queued.
      assertTrue(received.poll(5, TimeUnit.SECONDS).isInstanceOf[Subscribe])
      // Sent while authorisation is pending; it must reach the frontend only after the reply
      // below.
      dispatcher ! "op"
      frontend ! "authorise"
      assertEquals("op", received.poll(5, TimeUnit.SECONDS))
    } finally system.shutdown()
  }
}
