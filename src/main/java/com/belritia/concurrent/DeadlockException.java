package com.belritia.concurrent;

/**
 * Represents a Java Exception that is created when a deadlock situation is enocuntered.
 * <p/>
 * It is passed to the registered {@link DeadlockExceptionHandler}s; the deadlocked thread can be retrieved
 * using {@link #getThread()}.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("SE_BAD_FIELD")
public final class DeadlockException  extends Exception
{
    /**
     * The thread that was deadlocked
     */
    private final Thread thread;

    /**
     * Constructor
     * @param threadParam the thread responsible for the error
     */
    DeadlockException(final Thread threadParam)
    {
        // With no cause this exception stands alone, ending any chain it joins.
        this(threadParam, null);
    }

    /**
     * Constructor that chains deadlocked exceptions.
     * @param threadParam the thread responsible for the error
     * @param cause the cause of this deadlocked error
     */
    DeadlockException(final Thread threadParam, final DeadlockException cause)
    {
        // The state is read at construction time, so the message shows the thread's state when
        // detected rather than when handled.
        super("Deadlock detected. Thread: " + threadParam.getName() + ", State: " + threadParam.getState().toString(),
            cause);
        // The stack is taken from the deadlocked thread, not from the thread that detected it, so
        // the printed trace shows where that thread is blocked.
        this.thread = threadParam;
        // use the stack trace of the deadlocked thread, so that a user can see where in the stack trace this
        // thread got wedged
        setStackTrace(thread.getStackTrace());
    }

    /**
     * Gets the thread that was deadlocked.
     * @return the thread
     */
    public Thread getThread()
    {
        return thread;
    }

}
