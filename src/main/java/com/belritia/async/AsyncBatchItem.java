/*
 * Holds one target of a batch together with the result or error reported for it; isError is true
 * only when a non-null error was set.
 */
package com.belritia.async;

public final class AsyncBatchItem<T, E, R>
{
    private T target;
    private R result;
    private E error;

    /**
     * Package-private, so items are created only from within this package.
     */
    AsyncBatchItem(T target) {
        this.target = target;
    }
    
    public void setError(E error) {
        this.error = error;
    }
    
    public void setResult(R result) {
        this.result = result;
    }

    public R getResult()
    {
        return result;
    }
    
    public E getError() {
        return error;
    }
    
    public boolean isError() {
        return error != null;
    }
    
    public T getTarget() 
    {
        return target;
    }
}
