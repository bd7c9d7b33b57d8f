/*
 * Exposes an object's connectivity as one of a fixed set of states, including authentication
 * failure.
 */
package com.belritia.activemodel.common;

public interface HasConnectivityState {

    public Connectivity getConnectivityState();

    public enum Connectivity {
        Up,
        Down,
        Rejected,
        Unreachable,
        Unknown,
        Error,
        Waiting,
        Undefined,
        AuthenticationFailed
    }

}
