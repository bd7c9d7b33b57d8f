/*
 * Receives progress counts during a task and a success or failure value.
 */
package com.belritia.progress;

public interface ProgressCallback<SuccessType, FailureType> {

    void onProgress(int current, int total);

    void onSuccess(SuccessType object);

    void onFailure(FailureType object);
}
