/*
 * Static entry point that hands every connect call to a single ClusterConnectionFactory held in a
 * constant. The URL overload adapts the caller's Callback of Connection.Status to the factory's
 * Callback of ConnectionStatus, while the set overload passes both callbacks through unchanged.
 */
package com.belritia.openaccess;

import java.util.Set;

/**
 * Entry point: connects to a data cluster.
 */
public final class OpenAccess {

    /**
     * Creates the connections.
     */
    public interface ConnectionFactory {

        Connection create(String url, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback);

        Connection create(ConnectionParameters parameters, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback);

        Connection create(Set<ConnectionParameters> connections, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback);
    }

    private static final ConnectionFactory FACTORY = new ClusterConnectionFactory();

    private OpenAccess() {
    }

    public static Connection connect(final String url, final Callback<Connection.Status> callback, final ErrorCallback errorCallback) {
        // The adapter reports only status.getStatus() to the caller and skips the call when no
        // callback was given, so a null status callback is accepted on this path.
        return FACTORY.create(url, new Callback<ConnectionStatus>() {
            @Override
            public void callback(final ConnectionStatus status) {
                if (callback != null) {
                    callback.callback(status.getStatus());
                }
            }
        }, errorCallback);
    }

    public static Connection connect(final Set<ConnectionParameters> connections, final Callback<ConnectionStatus> callback, final ErrorCallback errorCallback) {
        return FACTORY.create(connections, callback, errorCallback);
    }
}
