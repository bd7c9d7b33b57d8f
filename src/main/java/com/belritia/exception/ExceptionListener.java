package com.belritia.exception;

public interface ExceptionListener {

	/**
	 * Notification of an exception which occurred.
	 * @param e The exception which occurred.
	 */
	void error(Exception e);

}
