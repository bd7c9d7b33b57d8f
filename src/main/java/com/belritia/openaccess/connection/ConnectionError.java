/*
 * Base runtime error for connection failures, carrying the set of hosts and ports involved
 * alongside the message and an optional cause.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

/**
 * A connection failure, with the hosts and ports it concerns.
 */
public class ConnectionError extends RuntimeException {

    /**
     * Kept as the reference passed in, so later changes to that set show here too.
     */
    private final Set<HostAndPort> hostsAndPorts;

    public ConnectionError(final String message, final Set<HostAndPort> hostsAndPortsParam, final Throwable cause) {
        super(message, cause);
        hostsAndPorts = hostsAndPortsParam;
    }

    public Set<HostAndPort> getHostsAndPorts() {
        return hostsAndPorts;
    }
}
