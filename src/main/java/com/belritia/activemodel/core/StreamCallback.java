package com.belritia.activemodel.core;

import com.belritia.openaccess.ErrorCallback;

/**
 * The callback used to receive events from a stream.
 */
public interface StreamCallback<E> extends ErrorCallback {
    
    /**
     * Called once for each event the stream delivers.
     */
    public void onStreamEvent(E event);

}
