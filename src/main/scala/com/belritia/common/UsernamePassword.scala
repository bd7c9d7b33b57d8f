/*
 * Immutable pair of username and password strings.
 */
package com.belritia.common

case class UsernamePassword(username: String, password: String)
