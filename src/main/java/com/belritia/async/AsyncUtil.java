/*
 * Runs an executor over every target in a list and gathers the outcomes into one batch. Each
 * target gets its own callback, which wraps the reported result or error in an AsyncBatchItem with
 * that target. That item is appended to a shared list under a lock on the list. When the list size
 * equals the target count, the batch callback receives the list.
 */
package com.belritia.async;

import java.util.ArrayList;
import java.util.List;

public class AsyncUtil
{
    public static <T, E, R> void executeAll(AsyncExecutor<T, E, R> asyncExec, final List<T> asyncTargets,
            final AsyncBatchResult<T, E, R> results) {
        // results from all callbacks are collected under a lock on this list
        final List<AsyncBatchItem<T, E, R>> asyncBatchResults = new ArrayList<AsyncBatchItem<T, E, R>>();
        // With an empty target list, execute is never called, so onComplete is never reached.
        for (final T target : asyncTargets) {
            asyncExec.execute(target, new AsyncResult<E, R>()
            {

                @Override
                public void onSuccess(R results)
                {
                    synchronized(asyncBatchResults) {
                        AsyncBatchItem<T, E, R> asbi = new AsyncBatchItem<T, E, R>(target);
                        asbi.setResult(results);
                        asyncBatchResults.add(asbi);
                        check();
                    }
                }

                @Override
                public void onFailure(E error)
                {
                    synchronized(asyncBatchResults) {
                        AsyncBatchItem<T, E, R> asbi = new AsyncBatchItem<T, E, R>(target);
                        asbi.setError(error);
                        asyncBatchResults.add(asbi);
                        check();
                    }
                }
                
                private void check() {
                    assert asyncBatchResults.size() <= asyncTargets.size() : "There are more results then requests. Check your executor class.";
                    // Completion is decided by count alone, and items follow callback arrival
                    // order, not target order; with 3 targets, onComplete runs when the third item
                    // is added, still inside the lock.
                    if (asyncTargets.size() == asyncBatchResults.size()) {
                        results.onComplete(asyncBatchResults);
                    }
                }
            });
        }
    }
}
