package com.belritia.openaccess.synchronous;

/**
 * The outcome of a synchronous request, and the data it got.
 *
 * @param <D> Data type.
 */
public final class Response<D> {

    public enum Status {
        Success,
        Timeout
    }

    private final Status status;
    private final D data;

    public Response(final Status statusParam, final D dataParam) {
        status = statusParam;
        data = dataParam;
    }

    public Status getStatus() {
        return status;
    }

    public D getData() {
        return data;
    }
}
