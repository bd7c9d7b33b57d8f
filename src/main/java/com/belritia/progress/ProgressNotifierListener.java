/*
 * Callback that a notifier invokes with each progress event it dispatches.
 */
package com.belritia.progress;

public interface ProgressNotifierListener {

    void onProgressNotifierEvent(ProgressNotifierEvent pne);
}
