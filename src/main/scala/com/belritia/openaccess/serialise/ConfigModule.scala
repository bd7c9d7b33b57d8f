/*
 * Lets Jackson carry a typesafe Config as one JSON string value holding its concise rendering, and
 * turn such a string back into a Config. Adding the module to an ObjectMapper registers both
 * directions for the Config type.
 */
package com.belritia.openaccess.serialise

import com.fasterxml.jackson.core.{JsonGenerator, JsonParser}
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import com.fasterxml.jackson.databind.{DeserializationContext, SerializerProvider}
import com.typesafe.config.{Config, ConfigFactory, ConfigRenderOptions}

/** Writes a typesafe Config, such as a config query's settings, as its JSON text. */
object ConfigModule extends SimpleModule("typesafe config") {
  addSerializer(classOf[Config], new StdSerializer[Config](classOf[Config]) {
    override def serialize(config: Config, gen: JsonGenerator, provider: SerializerProvider): Unit =
      // The concise rendering is JSON without comments or whitespace, and writing it with
      // writeString keeps the whole config as a single string token rather than a nested object,
      // which is the form the deserializer below expects.
      gen.writeString(config.root.render(ConfigRenderOptions.concise))
  })
  addDeserializer(classOf[Config], new StdDeserializer[Config](classOf[Config]) {
    // The string token is parsed as config text, so malformed text ends in the exception
    // ConfigFactory.parseString throws.
    override def deserialize(p: JsonParser, ctxt: DeserializationContext): Config = ConfigFactory.parseString(p.getValueAsString)
  })
}
