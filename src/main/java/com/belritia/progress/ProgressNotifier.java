/*
 * Lets listeners register for and unregister from progress events.
 */
package com.belritia.progress;

public interface ProgressNotifier {

    void addProgressNotifierListener(ProgressNotifierListener pnl);

    void removeProgressNotifierListener(ProgressNotifierListener pnl);
}
