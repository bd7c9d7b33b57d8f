/*
 * Callback that receives the collected items of a finished batch.
 */
package com.belritia.async;

import java.util.List;

public interface AsyncBatchResult<T, E, R>
{
    void onComplete(List<AsyncBatchItem<T, E, R>> results);
}
