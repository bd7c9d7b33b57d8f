package com.belritia.openaccess.common;

/**
 * A query that can't be run as given.
 */
public class QueryException extends RuntimeException {

    public QueryException(final String message) {
        super(message);
    }
}
