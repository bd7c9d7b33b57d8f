package com.belritia.exception;

/**
 * The {@link ExceptionObservable} allows components to report errors/exceptions to users.
 * 
 * <br/>
 * <br/>
 * 
 * For this to be implemented correctly:
 *  <ol>
 *    <li>In the constructor, hook each component/thread to error(Exception) method. see {@link HasExceptionObservable#getExceptionObservable() getExceptionObservable method}</li>
 *    <li>All calls to listeners should be wrapped in an &quot;try ... catch&quot; and sent to error(Exception)</li>
 *  </ol>
 */
public interface HasExceptionObservable {

	/**
	 * Get the observable for this component. 
	 * 
	 * Use this observable to send the exception to.
	 */
	ExceptionObservable getExceptionObservable();
}
