package com.belritia.concurrent;

/**
 * Callback interface for handling deadlock errors.
 * 
 * @see DeadlockException
 */
public interface DeadlockExceptionHandler
{
	/**
	 * Handles deadlock error.
	 * <p>
	 * Thread that caused deadlock can be retrieved using {@link DeadlockException#getThread()} 
	 * 
	 * @param deadlockException the deadlock exception
	 */
	void handleDeadlockException(final DeadlockException deadlockException);
}
