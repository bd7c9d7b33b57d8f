package com.belritia.openaccess;

import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Utility classes for connections.
 *
 */
public final class ConnectionUtil {

    /**
     * Create a connection, and waits for it to become connected.
     *
     * @param url The URL to connect to.
     * @return The connected connection.
     * @throws java.util.concurrent.ExecutionException  If the error callback returns
     *                                                  with an exception, or the first
     *                                                  status is not CONNECTED, this
     *                                                  exception is wrapped in an
     *                                                  ExcecutionException and thrown.
     * @throws InterruptedException If the current thread is interrupted whilst waiting
     *                              for the connection to be established.
     */
    public static Connection connectAndWait(final String url) throws ExecutionException,
            InterruptedException {
        // The future holds whichever outcome arrives first, so this works whether callbacks run
        // before or after connect returns.
        final SettableFuture<Connection.Status> future =
                SettableFuture.create();

        final Connection conn = OpenAccess.connect(url,
                new Callback<Connection.Status>() {
                    @Override
                    public void callback(final Connection.Status change) {
                        // Only the first status decides the result; any status other than
                        // CONNECTED fails, and later calls on a completed future are ignored.
                        if (change == Connection.Status.CONNECTED) {
                            future.set(change);
                        }
                        else {
                            future.setException(
                                    new IllegalStateException(
                                            "Got an unexpected call back:"
                                            + change));
                        }
                    }
                },
                new ErrorCallback() {
                    @Override
                    public void error(final Exception exception) {
                        future.setException(exception);
                    }
                });
        // Blocks until the first status or error; a failure closes the connection and is rethrown
        // as ExecutionException wrapping IllegalStateException or the error callback's exception.
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            conn.close();
            throw e;
        }
        // On success the connection is returned still open and owned by the caller.
        return conn;
    }
}
