package com.belritia.openaccess;

import com.google.common.net.HostAndPort;

import java.util.Set;

/**
 * Where and as whom a connection connects.
 */
public interface ConnectionParameters {

    Set<HostAndPort> getHostsAndPorts();

    String getUsername();

    String getPassword();

    String getClientName();

    boolean isSsl();
}
