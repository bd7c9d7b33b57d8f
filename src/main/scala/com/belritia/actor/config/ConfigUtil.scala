/*
 * Helpers for building, reading, merging and diffing Typesafe Config trees, plus the actor
 * system's own address. ConfigBuilder accumulates immutable Config values in a var, and the
 * RichConfig implicit adds key-level access, with withConfig's whole-subtree swap underlying both
 * withReplaced and withDiffFrom.
 */
package com.belritia.actor.config

import akka.actor.{ ActorSystem, Address }
import com.typesafe.config.{ ConfigRenderOptions, Config, ConfigFactory, ConfigValue, ConfigValueFactory, ConfigValueType }

import scala.collection.JavaConverters._

object ConfigUtil {
  import scala.collection.mutable

  def selfAddress(system: ActorSystem): Address = system.child("user").address

  val empty: Config = ConfigFactory.empty
  /**
   * Renders HOCON without origin comments, used by render().
   */
  val renderOpts: ConfigRenderOptions = ConfigRenderOptions.defaults.setJson(false).setOriginComments(false)

  class ConfigBuilder() {
    var config: Config = ConfigFactory.empty()
    /**
     * Unwraps to plain Java values and rewraps them as one object value.
     */
    def value: ConfigValue = ConfigValueFactory.fromAnyRef(config.root().unwrapped())
    def withValue(path: String, value: ConfigValue): ConfigBuilder = {
      // Config is immutable, so the var is reassigned for chained calls to accumulate.
      config = config.withValue(path, value)
      this
    }
  }

  object ConfigBuilder {
    def apply(path: String, value: ConfigValue): Config = new ConfigBuilder().withValue(path, value).config
  }

  implicit class RichConfig(conf: Config) {
    def rootKeys(): mutable.Set[String] = conf.root.keySet().asScala
    def entries(): mutable.Set[(String, Config)] = for (k <- rootKeys) yield (k, conf.getConfig(k))
    def render(): String = conf.root.render(renderOpts)
    def withConfig(key: String, value: Config): Config = {
      // Removing the old subtree first makes the result exactly value at key, not a merge with
      // earlier contents.
      conf.withoutPath(key).withFallback(value.atKey(key))
    }
    def withValue(key: String, value: String): Config = {
      conf.withValue(key, ConfigValueFactory.fromAnyRef(value))
    }
    def isObject(key: String): Boolean = conf.getValue(key).valueType() == ConfigValueType.OBJECT
    /**
     * Absent keys and non-object values both give the empty config.
     */
    def apply(key: String): Config = if (conf.hasPath(key) && isObject(key)) conf.getConfig(key) else empty
    def getOrElse[T](key: String, default: T): T = if (conf.hasPath(key)) {
      conf.getValue(key).unwrapped().asInstanceOf[T]
    } else default
    def equalAtKey(key: String, conf2: Config): Boolean = {
      conf.hasPath(key) && conf2.hasPath(key) && conf.getConfig(key) == conf2.getConfig(key)
    }
    /**
     * Replaces all keys specified in 'other'
     */
    def withReplaced(other: Config): Config = {
      other.rootKeys.foldLeft(conf)({ case (curconf, key) => curconf.withConfig(key, other(key)) })
    }

    /**
     * Keeps only the config that is different from 'other'
     */
    def withDiffFrom(other: Config): Config = {
      val allKeys = rootKeys ++ other.rootKeys
      val diffKeys = allKeys.filterNot(conf.equalAtKey(_, other))
      // Each kept key takes this config's subtree, which is empty for a key found only in other;
      // e.g. {a:{x:1},b:{y:2}} against {a:{x:1}} keeps only b.
      diffKeys.foldLeft(empty)({ case (curconf, key) => curconf.withConfig(key, conf(key)) })
    }
  }
}
