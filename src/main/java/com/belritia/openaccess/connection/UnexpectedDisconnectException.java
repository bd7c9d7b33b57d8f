/*
 * Connection error for a disconnect, built with the given hosts and ports and always a null cause.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

public class UnexpectedDisconnectException extends ConnectionError {

    public UnexpectedDisconnectException(final String message, final Set<HostAndPort> hostsAndPorts) {
        super(message, hostsAndPorts, null);
    }
}
