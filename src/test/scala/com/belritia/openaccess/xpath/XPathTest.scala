/*
 * Builds paths with XPathBuilder and checks that XPathParser reads them back to the same text,
 * steps, names and types. It also checks that up() stops at the gateway step and that malformed
 * text fails with IllegalArgumentException.
 */
package com.belritia.openaccess.xpath

import com.belritia.openaccess.common.Severity
import org.junit.Assert._
import org.junit.Test

class XPathTest {

  @Test def builtPathReadsBackWithItsStepsNamesTypeAndPredicates(): Unit = {
    val text = XPathBuilder.xpath().gateway("gw").probe("p").entity("me").attribute("OS", "linux")
      .sampler("cpu", "Monitors").view("cpu").row("r0").cell("state").severity(Severity.CRITICAL).get()
    val path = XPathParser.parse(text)
    assertEquals(text, path.str())
    assertEquals("gw", path.gateway().name)
    assertEquals("me", path.entity().name)
    // The second argument of sampler is its type, read back as type.
    assertEquals("Monitors", path.sampler().`type`)
    assertEquals("r0", path.row().name)
    assertEquals("state", path.cell().name)
    // A path to a row cell has no headline step, so headline() gives null; the headline test
    // checks the reverse.
    assertNull(path.headline())
    assertTrue(path.isID)
  }

  @Test def headlinePathReadsBackAsAHeadline(): Unit = {
    val path = XPathParser.parse(XPathBuilder.xpath().gateway("gw").probe("p").entity("me").sampler("s", "").view("v").headline("status").get())
    assertEquals("status", path.headline().name)
    assertNull(path.row())
  }

  @Test def upClimbsToTheGatewayStepAndNoFurther(): Unit = {
    assertEquals("gateway", XPathBuilder.xpath().up().stepName())
    try {
      XPathBuilder.xpath().gateway("gw").up()
      fail()
    } catch {
      case e: UnsupportedOperationException => assertEquals("Cannot move up from gateway step", e.getMessage)
    }
  }

  @Test def unreadablePathsAreRejected(): Unit = {
    // In turn: no leading slash, an unknown step, an unclosed predicate, a stray closing bracket,
    // and an empty step.
    for (text <- List("geneos/gateway", "/geneos/nothing", "/geneos/gateway[(@name=\"gw\")", "/geneos/gateway]x", "//managedEntity")) {
      try {
        XPathParser.parse(text)
        fail(s"accepted $text")
      } catch {
        case _: IllegalArgumentException => // expected
      }
    }
  }
}
