package com.belritia.activemodel.connection;

/**
 * The available states for a gateway connection.
 */
public enum GatewayConnectionState {
    /**
     * The gateway connection is connected and streaming data.
     */
    CONNECTED,
    /**
     * The gateway connection is currently disconnected.
     */
    DISCONNECTED,
    /**
     * The gateway connection hit an error.
     */
    ERROR,
    /**
     * The gateway connection is disabled.
     */
    DISABLED
}
