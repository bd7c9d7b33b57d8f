/*
 * Callback for one asynchronous call: success carries a result, failure an error.
 */
package com.belritia.async;

public interface AsyncResult<E, R>
{
    void onSuccess(R results);
    void onFailure(E error);
}
