package com.belritia.openaccess;

/**
 * A connection to the data cluster.
 */
public interface Connection {

    enum Status {
        CONNECTED,
        CLOSED
    }

    <D> Closable execute(Query<D> query, Callback<D> callback, ErrorCallback errorCallback);

    void close();
}
