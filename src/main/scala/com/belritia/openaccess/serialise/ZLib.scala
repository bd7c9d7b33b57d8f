/*
 * Provides the deflate and inflate translators for Serialiser's compression code 1. Each one
 * streams the whole input through a java.util.zip wrapper into a growable in-memory buffer.
 */
package com.belritia.openaccess.serialise

import Serialiser._

object ZLib {
  val KOMPRESS_INITIAL_BLOCK_SIZE = 500

  val compress: Translator = { input =>
    val bytesOutput     = new java.io.ByteArrayOutputStream(KOMPRESS_INITIAL_BLOCK_SIZE)
    val kompressOutput  = new java.util.zip.DeflaterOutputStream(bytesOutput)
    kompressOutput.write(input)
    // Closing finishes the deflate stream, so reading the buffer before this would miss the
    // trailing compressed data.
    kompressOutput.close
    bytesOutput.toByteArray
  }

  val decompress: Translator = { input =>
    val bytesOutput       = new java.io.ByteArrayOutputStream(KOMPRESS_INITIAL_BLOCK_SIZE)
    val decompressOutput  = new java.util.zip.InflaterOutputStream(bytesOutput)
    try decompressOutput.write(input) finally decompressOutput.close
    bytesOutput.toByteArray
  }


}
