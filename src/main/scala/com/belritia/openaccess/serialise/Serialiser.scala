/*
 * Implements an Akka serializer that frames each message as one header byte followed by the
 * payload. The payload is JSON, compressed with zlib only when it exceeds the remote transport's
 * maximum frame size. toBinary packs the format and compression codes into the header with
 * encodeFormat. fromBinary unpacks them with decodeFormat and looks both up in the formats and
 * kompressors tables, so those tables decide what can be read.
 */
package com.belritia.openaccess.serialise

import akka.actor.ExtendedActorSystem
import akka.serialization.Serializer

object Serialiser {
  val ID         = 11324996
  type Translator = Array[Byte] => Array[Byte]
  type Encoder    = (AnyRef) => Array[Byte]
  type Decoder    = (Array[Byte], Option[Class[_]]) => AnyRef

  val formats: Map[Byte, (Encoder, Decoder)] = Map(
    0.toByte -> (JSON.encode, JSON.decode)
  )

  val kompressors: Map[Byte, (Translator, Translator)] = Map(
    1.toByte -> (ZLib.compress, ZLib.decompress)
  )
}

class Serialiser(system: ExtendedActorSystem) extends Serializer {
  import Serialiser._

  val format: Byte                 = 0
  val kompressor: Byte             = 1
  val encoder: Encoder             = Serialiser.formats(format)._1
  val compressor: Translator       = Serialiser.kompressors(kompressor)._1
  /**
   * Read once per instance; getBytes accepts size strings with units.
   */
  val maxSize: Long                = system.settings.config.getBytes("akka.remote.netty.tcp.maximum-frame-size")

  def identifier                      = ID
  def includeManifest                 = true
  def toBinary(obj: AnyRef)           = {
    val encoded = encoder(obj)
    if (encoded.size > maxSize) {
      // With format 0 and compression 1 the header is 1 << 5 | 0 = 32.
      Array(encodeFormat(format, kompressor))   ++ compressor(encoded)
    } else {
      // The bare format code decodes as compression 0, meaning the payload is uncompressed.
      Array(format)    ++ encoded
    }
  }

  def fromBinary(bytes: Array[Byte], manifest: Option[Class[_]]) = {
    val (format, compressionFormat) = decodeFormat(bytes(0))
    val decoder = Serialiser.formats.get(format).map(_._2)
    if (decoder.isDefined) {
      compressionFormat match {
        case 0 => decoder.get(bytes.slice(1, bytes.size), manifest)
        case f => {
          val decompressor = Serialiser.kompressors.get(f).map(_._2)
          if(!decompressor.isDefined) throw new UnsupportedOperationException(s"Unsupported compression format ${f}. Supported formats: ${Serialiser.kompressors.keys}")
          else decoder.get(decompressor.get(bytes.slice(1, bytes.size)), manifest)
        }
      }
    } else
      throw new UnsupportedOperationException(s"Unsupported format ${format}. Supported formats: ${Serialiser.formats.keys}")
  }

  // Header byte: format in the low 5 bits, compression in bits 5-6
  def encodeFormat(format: Byte, compression: Byte): Byte = ((compression << 5) | format).toByte

  /**
   * The masks undo encodeFormat: 32 gives (0, 1) and 0 gives (0, 0). Masking with 3 after the
   * shift also drops the sign bits of a negative header byte.
   */
  def decodeFormat(encodedFormat: Byte): (Byte, Byte) = ((encodedFormat & 31).toByte, ((encodedFormat >> 5) & 3).toByte)

}
