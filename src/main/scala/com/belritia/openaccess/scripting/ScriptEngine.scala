/*
 * Runs a Scala script whose path is the first argument: its text gets a fixed block of imports
 * prepended, is parsed and evaluated at runtime through a reflection toolbox, and may log through
 * a logger named after the file name without its extension.
 */
package com.belritia.openaccess.scripting

import scala.tools.reflect.{ToolBoxError, mkConsoleFrontEnd}
import scala.reflect.runtime._
import scala.tools.reflect.ToolBox
import scala.io.Source
import org.apache.commons.io.FilenameUtils
import akka.event.slf4j.Logger
import java.io.File

object ScriptEngine extends App {

  if (args.length == 0) {
    println(s"No script provided!")
    sys.exit(1)
  }

  println("#### OpenAccess Scripting is EXPERIMENTAL! Use at your own risk!")

  val scriptFile = new File(args(0))
  val log = Logger(FilenameUtils.removeExtension(scriptFile.getName))

  val scriptCode = Source.fromFile(scriptFile).getLines mkString "\n"

  val implicitImports =
    """
      |import scala.sys.props
      |import scala.collection.JavaConversions._
      |import com.belritia.openaccess.xpath.XPathBuilder
      |import com.belritia.openaccess.dataset._
      |import com.belritia.openaccess.dataview._
      |import com.belritia.openaccess._
      |import com.belritia.openaccess.scripting.ScriptEngine.log
    """.stripMargin

  /**
   * Severity 2 makes the console front end print only errors, not infos or warnings.
   */
  val toolbox = universe.runtimeMirror(getClass.getClassLoader).mkToolBox(frontEnd = mkConsoleFrontEnd(minSeverity = 2))

  /**
   * Positions in parse errors include the prepended import lines.
   */
  val codeTree = toolbox.parse(implicitImports + scriptCode)
  try {
    toolbox.eval(codeTree)
  } catch {
    case e: ToolBoxError => // Those errors are already shown by the console front end
    case e: Throwable => e.getCause.printStackTrace()
  }

}
