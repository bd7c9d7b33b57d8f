/*
 * Configures one shared Jackson codec and exposes it as the encoder and decoder pair that
 * Serialiser registers as format 0. The configuration statements run when the object first
 * initialises, before encode or decode can be used.
 */
package com.belritia.openaccess.serialise

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import com.belritia.activemodel.core.data.jackson.JacksonCodec
import com.belritia.activemodel.plain.commands.CommandPlain
import com.belritia.openaccess.commands.Command
import Serialiser._

object JSON {
  lazy val codec = new JacksonCodec
  codec.getMapper.registerModule(DefaultScalaModule)
  codec.getMapper.registerModule(ConfigModule)
  codec.getMapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT)
  codec.addInterfaceMapping(classOf[Command], classOf[CommandPlain])

  val encode: Encoder = { x => codec.encodeToBytes(x) }
  /**
   * Requires a class, since clazz.get throws when no manifest is supplied.
   */
  val decode: Decoder = { (bs, clazz) => codec.decodeToBytes(bs, clazz.get).asInstanceOf[AnyRef] }
}
