/*
 * Tuning values for MessageDispatcher's identify retries and receive timeout.
 */
package com.belritia.actor

/**
 * inactiveTimeout is in seconds; defaults are 5 requests and 3 seconds.
 */
case class MessageDispatcherConfig(maxIdentityRequests: Int = MessageDispatcher.maxRequestsBeforeRetry,
                                    inactiveTimeout: Int = MessageDispatcher.inactiveTimeout)
