/*
 * Connection error that keeps the underlying exception as its cause, with the hosts and ports
 * involved.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

public class TransportException extends ConnectionError {

    public TransportException(final String message, final Set<HostAndPort> hostsAndPorts, final Exception cause) {
        super(message, hostsAndPorts, cause);
    }
}
