package com.belritia.openaccess;

import com.belritia.exception.ExceptionListener;

/**
 * Receives the errors of a query or a connection.
 */
public interface ErrorCallback extends ExceptionListener {
}
