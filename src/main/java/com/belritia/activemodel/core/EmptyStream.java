/*
 * Shared singleton Stream whose close does nothing; the private constructor keeps STREAM the only
 * instance.
 */
package com.belritia.activemodel.core;

public final class EmptyStream implements Stream {
    
    public static final EmptyStream STREAM = new EmptyStream();
    
    private EmptyStream() {
        
    }
    
    @Override
    public void close() {
        
    }
}
