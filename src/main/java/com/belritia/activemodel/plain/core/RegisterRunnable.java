package com.belritia.activemodel.plain.core;

import com.belritia.activemodel.common.Registerable;

/***
 * A runnable that will register/unregister a part on a model
 * 
 * @param <T>
 *            the type of the registered part.
 */
public final class RegisterRunnable<T> implements Runnable {

    private final T part;
    private final Registerable<T> model;
    private final boolean register;

    public RegisterRunnable(final Registerable<T> modelParam, final T partParam, final boolean doRegister) {
        part = partParam;
        model = modelParam;
        register = doRegister;
    }

    /**
     * The register flag is fixed at construction, so one instance always performs the same
     * operation on the same part.
     */
    @Override
    public void run() {
        if (register) {
            model.register(part);
        } else {
            model.unregister(part);
        }
    }
}
