package com.belritia.openaccess;

/**
 * Receives the data of a query or the status of a connection.
 *
 * @param <T> Data type.
 */
public interface Callback<T> {

    void callback(T data);
}
