/*
 * Acts as both exception listener and source: error passes the exception to the inherited
 * fireEvent, and the two-argument override delivers it to one listener.
 */
package com.belritia.exception;

import com.belritia.observable.AbstractObservable;

public class ExceptionObservable extends AbstractObservable<ExceptionListener, Exception> implements ExceptionListener {

	@Override
	protected final void fireEvent(ExceptionListener exceptionListener, Exception exception) {

		exceptionListener.error(exception);
	}

	@Override
	public final void error(Exception exception) {

		fireEvent(exception);
	}

}
