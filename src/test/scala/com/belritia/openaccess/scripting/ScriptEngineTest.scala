/*
 * Writes a Scala script to a temporary file and runs ScriptEngine.main on it. The script sets a
 * system property through props, so the test can check that XPathBuilder, DataSetQuery and log
 * were in scope.
 */
package com.belritia.openaccess.scripting

import java.io.File
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

class ScriptEngineTest {

  @Test def runsAScriptWithTheClientApiImported(): Unit = {
    val script = File.createTempFile("script", ".scala")
    Files.write(script.toPath,
      """val path = XPathBuilder.xpath().gateway("gw1").probe("p1").get()
        |props("scriptResult") = path + " " + DataSetQuery.create(path).getDataType.getSimpleName
        |log.info(path)""".stripMargin.getBytes("UTF-8"))
    ScriptEngine.main(Array(script.getPath))
    assertEquals("/geneos/gateway[(@name=\"gw1\")]/directory/probe[(@name=\"p1\")] DataSetChange", System.getProperty("scriptResult"))
  }
}
