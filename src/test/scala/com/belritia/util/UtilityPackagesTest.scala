/*
 * Tests utility packages in turn: ProgramArguments with switches and an argument file, AsyncUtil
 * gathering an asynchronous executor's answers, and DeadlockDetector reporting two threads locked
 * against each other. It also covers a JAXB round trip of role filter settings, and the identity
 * multimap, Pair and ListTracer. Only the deadlock test touches shared static state, and it
 * removes its handler before it ends.
 */
package com.belritia.util

import java.io.{ByteArrayOutputStream, File, PrintStream, StringReader, StringWriter}
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.util.concurrent.{CountDownLatch, LinkedBlockingQueue, TimeUnit}
import javax.xml.bind.JAXBContext

import com.belritia.args.ProgramArguments
import com.belritia.async._
import com.belritia.collection.{IdentityMultimap, ListTracer, Pair}
import com.belritia.concurrent.{DeadlockDetector, DeadlockException, DeadlockExceptionHandler}
import com.belritia.pathfilter.{ActivePathFilterConditionType, RoleFilterSettings}
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

class UtilityPackagesTest {

  @Test def programArgumentsReadSwitchesAndAnArgFile(): Unit = {
    val file = File.createTempFile("args", ".txt")
    Files.write(file.toPath, "-port\n8080\n#comment\n-verbose\n".getBytes(StandardCharsets.ISO_8859_1))
    // "ignored" precedes every switch, so it belongs to none; -name takes both words after it; a
    // backslash also marks a switch, as host shows; -argfile adds the switches in the file.
    val args = new ProgramArguments("ignored", "-name", "a", "b", "\\host", "h1", "-argfile", file.getPath)
    assertEquals(List("a", "b"), args.getArgParams("name").toList)
    assertEquals("h1", args.getArgParam("host"))
    assertEquals(8080, args.getIntArgParam("port", 0))
    assertTrue(args.hasArg("verbose"))
    assertFalse(args.hasArg("ignored"))
    assertEquals("none", args.getArgParam("missing", "none"))
    // With CRLF line ends the port still reads as 8081, so carriage returns never reach the value.
    Files.write(file.toPath, "-port\r\n8081\r\n".getBytes(StandardCharsets.ISO_8859_1))
    assertEquals(8081, new ProgramArguments("-argfile", file.getPath).getIntArgParam("port", 0))
  }

  @Test def asyncUtilCompletesOnceEveryTargetHasAnswered(): Unit = {
    val done = new LinkedBlockingQueue[java.util.List[AsyncBatchItem[Int, String, Int]]]()
    val executor = new AsyncExecutor[Int, String, Int] {
      // Each target is answered on its own thread: even ones succeed with ten times their value,
      // odd ones fail with "odd" and the number.
      def execute(target: Int, result: AsyncResult[String, Int]): Unit = new Thread(new Runnable {
        def run(): Unit = if (target % 2 == 0) result.onSuccess(target * 10) else result.onFailure(s"odd $target")
      }).start()
    }
    AsyncUtil.executeAll(executor, List(1, 2, 3, 4).asJava, new AsyncBatchResult[Int, String, Int] {
      def onComplete(results: java.util.List[AsyncBatchItem[Int, String, Int]]): Unit = done.put(results)
    })
    // The batch result comes from another thread, so the test waits up to 5 s and sorts by target
    // instead of relying on order.
    val results = done.poll(5, TimeUnit.SECONDS).asScala.sortBy(_.getTarget)
    assertEquals(List(true, false, true, false), results.map(_.isError))
    // After sorting, index 1 is target 2, giving 2 × 10 = 20, and index 2 is target 3, which
    // failed.
    assertEquals(20, results(1).getResult)
    assertEquals("odd 3", results(2).getError)
  }

  @Test def deadlockDetectorReportsTwoDeadlockedThreads(): Unit = {
    val (lockA, lockB) = (new Object, new Object)
    // Each thread counts down while holding its first lock, then waits for the other, so both hold
    // one lock before either asks for its second and the deadlock is certain.
    val bothHold = new CountDownLatch(2)
    def locker(first: AnyRef, second: AnyRef, name: String) = {
      val t = new Thread(new Runnable {
        def run(): Unit = first.synchronized { bothHold.countDown(); bothHold.await(); second.synchronized(()) }
      }, name)
      t.setDaemon(true)
      t.start()
      t
    }
    val reported = new LinkedBlockingQueue[DeadlockException]()
    val handler = new DeadlockExceptionHandler {
      def handleDeadlockException(e: DeadlockException): Unit = reported.put(e)
    }
    DeadlockDetector.addDeadlockExceptionHandler(handler)
    val threads = Set(locker(lockA, lockB, "deadlock-1"), locker(lockB, lockA, "deadlock-2"))
    val end = System.currentTimeMillis + 5000
    while (DeadlockDetector.getDeadlockedThreads.size < 2 && System.currentTimeMillis < end) Thread.sleep(50)
    val first = reported.poll(5, TimeUnit.SECONDS)
    // One report names one thread directly and the other through its cause; together they are the
    // two lockers.
    assertEquals(threads, Set(first.getThread, first.getCause.asInstanceOf[DeadlockException].getThread))
    // Detection stops with the last handler gone, and starts again with the next one.
    DeadlockDetector.removeDeadlockExceptionHandler(handler)
    DeadlockDetector.addDeadlockExceptionHandler(handler)
    DeadlockDetector.removeDeadlockExceptionHandler(handler)
  }

  @Test def pathFilterSettingsWriteToXmlAndReadBack(): Unit = {
    val settings = new RoleFilterSettings()
    settings.addRoleFilter("ops").addItemFilter().addCondition(ActivePathFilterConditionType.Gateway, "gw1")
    settings.addRoleFilter("admin").withAllPermissions()
    val context = JAXBContext.newInstance(classOf[RoleFilterSettings])
    val xml = new StringWriter()
    context.createMarshaller().marshal(settings, xml)
    assertTrue(xml.toString, xml.toString.contains("<target attribute=\"Name\" type=\"Gateway\" value=\"gw1\"/>"))
    val back = context.createUnmarshaller().unmarshal(new StringReader(xml.toString)).asInstanceOf[RoleFilterSettings]
    assertEquals(settings.getRoleFilters, back.getRoleFilters)
  }

  @Test def collectionRules(): Unit = {
    val multimap = IdentityMultimap.create[String, String]()
    // Equal strings that are distinct objects, so only identity tells them apart.
    val (a1, a2) = (new String("a"), new String("a"))
    multimap.put("k", a1)
    assertTrue(multimap.put("k", a2))
    assertEquals(2, multimap.get("k").size)
    assertTrue(multimap.containsEntry("k", a1))
    // A third equal string is not found, so entries match by identity, not equals.
    assertFalse(multimap.containsEntry("k", new String("a")))
    assertTrue(multimap.remove("k", a2))
    assertSame(a1, multimap.get("k").iterator.next)

    assertEquals(Pair.of("x", null), Pair.of("x", null))
    assertEquals(Pair.of(1, "y").hashCode, Pair.of(1, "y").hashCode)
    assertNotEquals(Pair.of(1, "y"), Pair.of("y", 1))

    val out = new ByteArrayOutputStream()
    val saved = System.out
    // ListTracer's output is captured from System.out, which finally restores even if a list call
    // throws.
    System.setOut(new PrintStream(out))
    try {
      val traced = ListTracer.traceList(new java.util.ArrayList[String](), ListTracer.Trace.Mutator)
      traced.add("a")
      traced.get(0)
    } finally System.setOut(saved)
    // Under the Mutator trace only add prints a line; get leaves none.
    assertEquals(List("List.add(E)"), out.toString.trim.split("\n").map(_.trim).toList)
  }
}
