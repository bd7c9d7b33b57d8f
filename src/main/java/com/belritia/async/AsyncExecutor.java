/*
 * Starts work on one target and reports its outcome through the given callback.
 */
package com.belritia.async;

public interface AsyncExecutor<T, E, R>
{
    void execute(T target, AsyncResult<E, R> result);
}
