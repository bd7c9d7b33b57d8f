/*
 * Connection error named for an authorisation failure, always built with a null cause.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

public class UnauthorisedException extends ConnectionError {

    public UnauthorisedException(final String message, final Set<HostAndPort> hostsAndPorts) {
        super(message, hostsAndPorts, null);
    }
}
