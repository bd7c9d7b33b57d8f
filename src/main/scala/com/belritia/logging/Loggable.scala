package com.belritia.logging

import org.slf4j.{Logger, LoggerFactory}

/**
 * Gives actors and plain classes alike a `log` named after their class.
 */
trait Loggable {
  @transient lazy val log: Logger = LoggerFactory.getLogger(getClass.getName.stripSuffix("$"))
}
