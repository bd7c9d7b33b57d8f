package com.belritia.openaccess;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Future;

/**
 * Utility class for helping with Queries.
 * <p/>
 */
public final class QueryUtil {

    /**
     * Executes the query and completes the returned future with its first result,
     * closing the stream once the future is done.
     */
    public static <D> Future<D> getFirst(final Connection conn, final Query<D> query) {
        SettableFuture<D> future = SettableFuture.create();
        final Closable stream = conn.execute(query, new Callback<D>() {
            @Override
            public void callback(final D change) {
                // Only the first result is kept; later callbacks and errors hit a completed future
                // and are ignored.
                future.set(change);
            }
        }, new ErrorCallback() {
            @Override
            public void error(final Exception exception) {
                future.setException(exception);
            }
        });

        // Added after the stream is assigned, so close always sees it; if the future already
        // completed, the listener runs at once on this thread.
        future.addListener(new Runnable() {
            @Override
            public void run() {
                stream.close();
            }
        }, MoreExecutors.sameThreadExecutor());

        return future;
    }

    public static Closable emptyClosable() {
        return new Closable() {
            @Override
            public void close() {
            }
        };
    }
}
