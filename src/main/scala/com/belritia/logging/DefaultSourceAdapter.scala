package com.belritia.logging

import java.io.InputStream

import scala.io.Source

/**
 * Reads text sources.
 */
object DefaultSourceAdapter {

  /** All the lines of the stream, which is then closed. */
  def getLines(in: InputStream): List[String] = {
    val source = Source.fromInputStream(in, "UTF-8")
    try source.getLines().toList finally source.close()
  }
}
