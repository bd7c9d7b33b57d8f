package com.belritia.concurrent;

/**
 * Use this exception handler to dump any deadlock errors to the standard error stream.
 *
 */
public final class DeadlockErrorWriter  implements DeadlockExceptionHandler
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleDeadlockException(DeadlockException deadlockException)
	{
        // dump the thread's stack trace
        deadlockException.printStackTrace(System.err);
        // if there are other threads that were deadlocked
        Throwable cause = deadlockException.getCause();
        // A chained cause means other threads were found deadlocked in the same check.
        if (cause != null)
        {
            // dump them too
            System.err.println("Caused by ");
            if (cause instanceof DeadlockException)
            {
                // Recurses once per chained thread, printing each with its own stack.
                handleDeadlockException((DeadlockException) cause);
            }
            else
            {
                cause.printStackTrace();
            }
        }	
	}

}
