package com.belritia.openaccess;

/**
 * Handle on a running query; closing it stops the query.
 */
public interface Closable {

    void close();
}
