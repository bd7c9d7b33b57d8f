package com.belritia.openaccess.connection;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.net.HostAndPort;
import com.belritia.openaccess.ApiClientTypes;
import com.belritia.openaccess.ConnectionParameters;

import java.util.Collection;
import java.util.Set;

/**
 * Builder class for {@link ConnectionParameters}. This builder is not
 * thread safe and should only be used from within a single thread.
 */
public final class ConnectionParametersBuilder {

    /**
     * Set of host names.
     */
    private ImmutableSet.Builder<HostAndPort> hostAndPorts = new ImmutableSet.Builder<HostAndPort>();

    /**
     * Username.
     */
    private String username;

    /**
     * Password.
     */
    private String password;

    /**
     * Client name.
     */
    private String clientName = ApiClientTypes.OpenAccessApiClient.toString();

    /**
     * SSL.
     */
    private boolean isSsl;

    /**
     * Constructor.
     */
    private ConnectionParametersBuilder() {
        // factory methods
    }

    /**
     * Create a new connection parameters builder.
     *
     * @return New builder object.
     */
    public static ConnectionParametersBuilder connectionParameters() {
        return builder();
    }

    /**
     * Create a new connection parameters builder.
     *
     * @return New builder object.
     */
    public static ConnectionParametersBuilder builder() {
        return new ConnectionParametersBuilder();
    }

    /**
     * Builds the connection parameters.
     *
     * @return Immutable connection parameters object, never null.
     */
    public ConnectionParameters build() {
        // Each build produces a new immutable set from the builder; later changes to this builder
        // do not affect parameters already built.
        return new ConnectionParametersImpl(hostAndPorts.build(), username, password, clientName, isSsl);
    }

    /**
     * Whether to use SSL (default: false).
     *
     * @param sslParam Use SSL for communication.
     * @return Builder object.
     */
    public ConnectionParametersBuilder ssl(final boolean sslParam) {
        this.isSsl = sslParam;
        return this;
    }

    /**
     * Set connection client name.
     *
     * @param nameParam Client name.
     * @return Builder object.
     */
    public ConnectionParametersBuilder client(final String nameParam) {
        this.clientName = nameParam;
        return this;
    }

    /**
     * Set connection user name.
     *
     * @param userNameParam User name.
     * @return Builder object.
     */
    public ConnectionParametersBuilder username(final String userNameParam) {
        this.username = userNameParam;
        return this;
    }

    /**
     * Set connection password.
     *
     * @param passwordParam Password.
     * @return Builder object.
     */
    public ConnectionParametersBuilder password(final String passwordParam) {
        this.password = passwordParam;
        return this;
    }

    /**
     * Set user name and password.
     *
     * @param userNameParam User name.
     * @param passwordParam Password.
     * @return Builder object.
     */
    public ConnectionParametersBuilder user(final String userNameParam, final String passwordParam) {
        // Sets both values through the individual setters, so either may be null.
        return username(userNameParam).password(passwordParam);
    }

    /**
     * Replaces the address set with the specified host and port.
     *
     * @param host Host name.
     * @param port Port number.
     * @return Builder object.
     */
    public ConnectionParametersBuilder address(final String host, final int port) {
        // Replaces rather than adds: any earlier addresses are discarded. fromParts rejects a port
        // outside 0 to 65535 and a host that already contains a port.
        return addresses(HostAndPort.fromParts(host, port));
    }

    /**
     * Adds the host and ports to the host and port list. Old hosts and ports
     * will be dropped.
     *
     * @param hostAndPorts Host and ports to add.
     * @return Builder object.
     */
    public ConnectionParametersBuilder addresses(final HostAndPort... hostAndPorts) {
        // A fresh builder drops previously set addresses before the new ones are added.
        this.hostAndPorts = new ImmutableSet.Builder<HostAndPort>();
        // Passing through a HashSet removes duplicates but loses the caller's order, so iteration
        // order of the built set follows hash order.
        this.hostAndPorts.addAll(Sets.newHashSet(hostAndPorts));
        return this;
    }

    /**
     * Adds the host and ports to the host and port list. Old hosts and ports
     * will be dropped.
     *
     * @param hostsAndPorts Host and ports to add.
     * @return Builder object.
     */
    public ConnectionParametersBuilder addresses(final String... hostsAndPorts) {
        // Duplicates are removed before parsing; strings differing only in spelling that parse to
        // the same address are collapsed later by the set builder.
        addresses(ImmutableSet.copyOf(hostsAndPorts));
        return this;
    }

    /**
     * Adds the host and ports to the host and port list. Old hosts and ports
     * will be dropped.
     *
     * @param hostsAndPorts Host and ports to add.
     * @return Builder object.
     */
    public ConnectionParametersBuilder addresses(final Collection<String> hostsAndPorts) {
        // Resets the address set so this call replaces, not extends, earlier addresses.
        this.hostAndPorts = new ImmutableSet.Builder<HostAndPort>();
        for (String hostsAndPort : hostsAndPorts) {
            // Each string is parsed as host with optional port; an unparsable string throws
            // IllegalArgumentException and the addresses already reset stay partially filled.
            this.hostAndPorts.add(HostAndPort.fromString(hostsAndPort));
        }
        return this;
    }

    /**
     * Connection parameters implementation.
     */
    private static class ConnectionParametersImpl implements ConnectionParameters {

        /**
         * Host and post details.
         */
        private final Set<HostAndPort> hostAndPorts;

        /**
         * User name.
         */
        private final String userName;

        /**
         * Password.
         */
        private final String password;

        /**
         * Client name.
         */
        private final String client;

        /**
         * Is using SSL.
         */
        private final boolean ssl;

        /**
         * Construct connection parameters.
         *
         * @param hostAndPortsParam Host and port list.
         * @param usernameParam Username
         * @param passwordParam Password.
         * @param clientParam Client name.
         * @param sslParam SSL used.
         */
        ConnectionParametersImpl(final Set<HostAndPort> hostAndPortsParam, final String usernameParam, final String passwordParam, final String clientParam, final boolean sslParam) {
            // Stores the set as given; build passes an ImmutableSet, so it cannot change
            // afterward.
            this.hostAndPorts = hostAndPortsParam;
            this.userName = usernameParam;
            this.password = passwordParam;
            this.client = clientParam;
            this.ssl = sslParam;
        }

        @Override
        public Set<HostAndPort> getHostsAndPorts() {
            return hostAndPorts;
        }

        @Override
        public String getUsername() {
            return userName;
        }

        @Override
        public String getPassword() {
            return password;
        }

        @Override
        public String getClientName() {
            return client;
        }

        @Override
        public boolean isSsl() {
            return ssl;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConnectionParametersBuilder that = (ConnectionParametersBuilder) o;
        // Comparing ImmutableSet.Builder objects uses identity, so two builders with the same
        // addresses are equal only if they share the builder instance.
        return Objects.equal(hostAndPorts, that.hostAndPorts)
                && Objects.equal(username, that.username)
                && Objects.equal(password, that.password)
                && Objects.equal(clientName, that.clientName)
                && isSsl == that.isSsl;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hostAndPorts, username, password, clientName, isSsl);
    }
}
