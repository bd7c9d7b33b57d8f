package com.belritia.openaccess;

import com.google.common.base.Objects;
import com.google.common.net.HostAndPort;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * Represents a connection status for a set of hosts and ports.
 *
 *
 */
public final class ConnectionStatus {

    /**
     * Kept as given, so later changes to the caller's set show up here and in equals and hashCode.
     */
    private final Set<HostAndPort> hostAndPorts;
    private final Connection.Status status;

    /**
     * Create a connection Status from a set of host and ports and a given service state
     *
     * @param hostAndPortsParam The set of host and ports
     * @param statusParam  the given service state
     */
    public ConnectionStatus(final Set<HostAndPort> hostAndPortsParam,
                            final Connection.Status statusParam) {
        hostAndPorts = hostAndPortsParam;
        status = statusParam;
    }

    /**
     * Create a connection status with an empty set of hosts and ports
     *
     * @param statusParam The service state
     */
    public ConnectionStatus(final Connection.Status statusParam) {
        status = statusParam;
        // Mutable empty set; hosts added through getHostAndPorts become part of this status.
        hostAndPorts = new HashSet<HostAndPort>();
    }

    /**
     * @return The host and ports this status represents
     */
    public Set<HostAndPort> getHostAndPorts() {
        // Returns the live set, not a copy.
        return hostAndPorts;
    }

    /**
     * @return The service state of the service this represents
     */
    public Connection.Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ConnectionStatus\n" +
               "{\thostAndPorts : " + hostAndPorts +
               "\n\tstatus : " + status +
               "\n}";
    }

    @Override
    public boolean equals(final Object o) {
        boolean eq;
        if (this == o) {
            eq = true;
        }
        else if (o == null || getClass() != o.getClass()) {
            eq = false;
        }
        else {
            ConnectionStatus that = (ConnectionStatus) o;
            eq = Objects.equal(hostAndPorts, that.hostAndPorts)
                 && Objects.equal(status, that.status);
        }

        return eq;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hostAndPorts, status);
    }
}
