package com.belritia.lang;

/**
 * A variation of {@link java.lang.Runnable} that takes a parameter
 * @param <T> the type of argument passed to the {@link #run(T)} method
 */
public interface RunnableEx< T > {

    /**
     * Like Runnable.run, but the caller supplies the argument for each call.
     */
    void run( final T arg );
}
