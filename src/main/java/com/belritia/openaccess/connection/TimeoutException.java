/*
 * Connection error for a timeout, always built with a null cause and the given hosts and ports.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

public class TimeoutException extends ConnectionError {

    public TimeoutException(final String message, final Set<HostAndPort> hostsAndPorts) {
        super(message, hostsAndPorts, null);
    }
}
