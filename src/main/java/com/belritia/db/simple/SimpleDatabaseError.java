package com.belritia.db.simple;

import com.belritia.db.DatabaseError;

public final class SimpleDatabaseError implements DatabaseError {

	private final String strErrorMsg;
	private final Throwable originalException;
	
	/**
	 * The message and cause are kept separately, so the message need not match the exception.
	 */
	public SimpleDatabaseError(String strErrorMsgParam, Throwable e) {
		
		this.strErrorMsg = strErrorMsgParam;
		this.originalException = e;
	}
	
	public SimpleDatabaseError(Throwable e) {
		
		// The message comes from the exception; one without a message gives its class name instead.
		this.strErrorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
		this.originalException = e;
	}
	
	@Override
	public String getErrorMessage() {
		return this.strErrorMsg;
	}

	@Override
	public Throwable getOriginalException() {
		
		return this.originalException;
	}

}
