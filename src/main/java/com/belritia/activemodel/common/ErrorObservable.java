/*
 * Forwards exceptions to its ErrorCallback listeners through AbstractObservable. Because it is
 * also an ErrorCallback, it can be handed to any error source, and error and fireError both lead
 * to the same dispatch.
 */
package com.belritia.activemodel.common;

import com.belritia.observable.AbstractObservable;
import com.belritia.openaccess.ErrorCallback;

public class ErrorObservable extends AbstractObservable<ErrorCallback, Exception> implements ErrorCallback {

    @Override
    protected final void fireEvent(final ErrorCallback exceptionListener, final Exception exception) {
        exceptionListener.error(exception);
    }

    @Override
    public final void error(final Exception exception) {
        fireEvent(exception);
    }

    public final void fireError(final Exception ex) {
        this.fireEvent(ex);
    }

    public static interface HasErrorObservable {
        public ErrorObservable getErrorObservable();
    }
}
