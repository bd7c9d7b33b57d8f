/*
 * Checks how cluster URLs become ClusterConnectionParameters: host and port, credentials, the ssl
 * scheme and the client name from the query string, the defaults when these are absent, and the
 * akka receptionist address derived from them. It also checks that a URL without a port, a
 * username without a password, another scheme and an empty parameter set are each refused with
 * IllegalArgumentException.
 */
package com.belritia.openaccess

import com.belritia.common.UsernamePassword
import com.belritia.oanode.common.HostPort
import org.junit.Assert._
import org.junit.Test

class ClusterConnectionParametersTest {

  @Test def readsHostPortCredentialsSslAndClientFromTheUrl(): Unit = {
    val params = ClusterConnectionParameters("geneos.cluster.ssl://node1:2552?username=u&password=p&client=viewer")
    assertEquals(Set(HostPort("node1", 2552)), params.hostsAndPorts)
    assertEquals(Some(UsernamePassword("u", "p")), params.usernamePassword)
    assertTrue(params.isSsl)
    assertEquals("viewer", params.getClientName)
    // The ssl scheme maps to the akka.ssl.tcp protocol, the ClusterSystem system and the
    // receptionist path on each host and port.
    assertEquals(Set("akka.ssl.tcp://ClusterSystem@node1:2552/user/receptionist"), ClusterConnectionFactory.toAkkaUrls(params))
  }

  @Test def defaultsToNoCredentialsPlainTransportAndTheApiClientName(): Unit = {
    val params = ClusterConnectionParameters("geneos.cluster://node1:2552")
    assertNull(params.getUsername)
    assertFalse(params.isSsl)
    // With no client in the URL the name falls back to the API client type.
    assertEquals(ApiClientTypes.OpenAccessApiClient.toString, params.getClientName)
  }

  @Test(expected = classOf[IllegalArgumentException])
  def rejectsAUrlWithoutPort(): Unit = ClusterConnectionParameters("geneos.cluster://node1")

  @Test(expected = classOf[IllegalArgumentException])
  def rejectsAUsernameWithoutPassword(): Unit = ClusterConnectionParameters("geneos.cluster://node1:2552?username=u")

  @Test(expected = classOf[IllegalArgumentException])
  def rejectsAnEmptySetOfParameters(): Unit =
    // An empty set is refused even though the other two arguments are null.
    new ClusterConnectionFactory().create(java.util.Collections.emptySet[ConnectionParameters](), null, null)

  @Test(expected = classOf[IllegalArgumentException])
  def rejectsAnotherScheme(): Unit = ClusterConnectionParameters("http://node1:2552")
}
