package com.belritia.concurrent;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is responsible for detecting deadlocked threads.
 * <p/>
 * It uses the thread mbean to detect which threads are currently deadlocked, and fires exceptions when new wedged
 * threads are found.
 * <p/>
 * Callers can subscribe for notifications of deadlocks by adding a DeadlockExceptionHandler.
 */
public final class DeadlockDetector
{
    // the single instance of this singleton object
    private static DeadlockDetector instance = new DeadlockDetector();

    // the interval at which the timer tasks runs to check for deadlocks
    private static final int TIMER_INTERVAL = 10000;

    // the timer that runs the deadlock detection task
    private final Timer timer;

    // the scheduled deadlock detection task, cancelled when the last handler is removed
    private TimerTask detectorTask;

    // the thread mbean used to find deadlocked threads
    private final ThreadMXBean mbean = ManagementFactory.getThreadMXBean();

    // the exception handlers that receive deadlock exceptions
    private final Collection<DeadlockExceptionHandler> exceptionHandlers;

    // a list of threads that are currently deadlocked
    private final Map<Long, Thread> deadlockedThreads;

    /**
     * Construct the single instance of this class.  Since it is a singleton, nobody else can do this !
     */
    private DeadlockDetector()
    {
        // The timer thread is a daemon, so a scheduled detection task never keeps the JVM alive on
        // its own.
        this.timer = new Timer("DeadlockDetector", true);
        this.exceptionHandlers = new ArrayList<DeadlockExceptionHandler>();
        // Holds every thread ever reported, keyed by thread id; entries are never removed, so a
        // thread is reported at most once for the life of the process.
        deadlockedThreads = new HashMap<Long, Thread>();
    }

    /**
     * Gets the single instance of this class.
     * @return the DeadlockDetector instance
     */
    private static DeadlockDetector getInstance()
    {
        return instance;
    }

    /**
     * Starts running the deadlock detector task.
     */
    private void startDetectorTask()
    {
        this.detectorTask = new TimerTask()
        {
            @Override
			public void run()
            {
                detectDeadlocks();
            }
        };
        // The first check runs 10 seconds after scheduling and then every 10 seconds; a deadlock
        // can go unreported for up to that long.
        this.timer.schedule(this.detectorTask, TIMER_INTERVAL, TIMER_INTERVAL);
    }

    /**
     * Checks for deadlocked threads and fires exceptions for any newly deadlocked ones.
     */
    private void detectDeadlocks()
    {
        // find deadlocked threads
        final long[] deadlockedThreads = this.mbean.findDeadlockedThreads();
        // The thread MXBean returns null, not an empty array, when no threads are deadlocked, so
        // both cases end the check here.
        if (deadlockedThreads == null || deadlockedThreads.length == 0)
        {
            // no deadlocks to report
            return;
        }
        // get information on these threads
        final ThreadInfo[] deadlockedThreadInfos = this.mbean.getThreadInfo(deadlockedThreads, true, true);
        // fire exceptions
        fireDeadlockExceptions(deadlockedThreadInfos);
    }

    /**
     * Fires the deadlock exception handlers for any new threads that were deadlocked since the last run
     * of this task.
     * @param deadlockedThreadInfos details on the deadlocked threads
     */
    private void fireDeadlockExceptions(final ThreadInfo[] deadlockedThreadInfos)
    {
        // get any new deadlocked threads
        final Collection<Thread> newDeadlockedThreads = getNewDeadlockedThreads(deadlockedThreadInfos);
        // if there aren't any, there is nothing to report
        if (newDeadlockedThreads.isEmpty())
        {
            // Threads already in the map were reported on an earlier run, so handlers see each
            // deadlocked thread only once.
            return;
        }
        // build a chain of deadlock exceptions (so that a user can invoke getCause() to trawl through
        // the list of threads that were found to be deadlocked at the same time)
        DeadlockException exception = null;
        // Each new exception wraps the previous one, so the last thread found heads the chain and
        // the first found sits at its deepest cause.
        for (final Thread thread : newDeadlockedThreads)
        {
            exception = new DeadlockException(thread, exception);
        }
        // fire the exception handlers
        final Collection<DeadlockExceptionHandler> handlers;
        synchronized (this)
        {
            handlers = new ArrayList<DeadlockExceptionHandler>(this.exceptionHandlers);
        }
        for (DeadlockExceptionHandler exceptionHandler : handlers)
        {
            // Runs on the timer thread, or on the caller's thread when getDeadlockedThreads
            // triggers it; handlers are iterated over a copy taken under the lock that add and
            // remove take.
            exceptionHandler.handleDeadlockException(exception);
        }
    }

    /**
     * Matches MXBean thread ids to live Thread objects and records the matches; an id whose thread
     * has already ended finds no match and is neither returned nor stored.
     */
    private synchronized Collection<Thread> getNewDeadlockedThreads(final ThreadInfo[] deadlockedThreadInfos)
    {
        final Collection<Thread> newDeadlockedThreads = new ArrayList<Thread>();
        // get a list of all running threads, since the thread info only contains numeric ids we 
        // can't match them otherwise
        final Collection<Thread> threads = Thread.getAllStackTraces().keySet();
        // scan through the wedged threads
        for (ThreadInfo threadInfo : deadlockedThreadInfos)
        {
            // if we've already encountered this thread
            if (this.deadlockedThreads.containsKey(threadInfo.getThreadId()))
            {
                // don't do anything
                continue;
            }
            // try and find a matching thread
            for (Thread thread : threads)
            {
                // if we've found the thread that was deadlocked
                if (thread.getId() == threadInfo.getThreadId())
                {
                    // save it
                    newDeadlockedThreads.add(thread);
                    // store it, so we don't repeatedly report on it
                    this.deadlockedThreads.put(thread.getId(), thread);
                    // we don't need to keep looking
                    break;
                }
            }
        }
        // May be empty when every deadlocked id was already known or no live thread matched it.
        return newDeadlockedThreads;
    }

    /**
     * Gets the threads that are currently in deadlocked state.
     * @return the currently deadlocked threads
     */
    public static Collection<Thread> getDeadlockedThreads()
    {
        // Runs a check now rather than waiting for the timer, so the result reflects the current
        // moment plus all earlier reports.
        final DeadlockDetector detector = getInstance();
        detector.detectDeadlocks();
        // A copy of the map's threads taken under its lock; it also keeps threads that were once
        // deadlocked, so it can contain more than the current deadlock.
        synchronized (detector)
        {
            return new ArrayList<Thread>(detector.deadlockedThreads.values());
        }
    }

    /**
     * Adds a deadlock exception handler for notification of DeadlockExceptions.  When the exception
     * handler is added, the detector will start a task to check for deadlocks.
     * @param exceptionHandler a new exception handler to be notified
     */
    public static void addDeadlockExceptionHandler(final DeadlockExceptionHandler exceptionHandler)
    {
        getInstance().addExceptionHandler(exceptionHandler);
    }

    /**
     * Removes a deadlock exception handler so that it no longer receives notifications on raised exceptions.
     * When the last handler is removed, the detector task won't do anything.
     * @param exceptionHandler the exception handler to stop notifying
     */
    public static void removeDeadlockExceptionHandler(final DeadlockExceptionHandler exceptionHandler)
    {
        getInstance().removeExceptionHandler(exceptionHandler);
    }

    /**
     * Starts running the deadlock detector on the sepecified exception handler if its not already there
     * @param exceptionHandler the exception handler to run the detector on
     */
    private synchronized void addExceptionHandler(final DeadlockExceptionHandler exceptionHandler)
    {
        // if there is not already a listener stored
        if (!this.exceptionHandlers.contains(exceptionHandler))
        {
            // save it
            this.exceptionHandlers.add(exceptionHandler);
        }
        // if its the first one, start the deadlock detector task
        if (this.exceptionHandlers.size() == 1)
        {
            // if this is the first listener, kick off the deadlock detector
            startDetectorTask();
        }
    }

    /**
     * Stops the deadlock detection task running on the specified exception handler
     * @param exceptionHandler the exception handler to remove from the detector
     */
    private synchronized void removeExceptionHandler(final DeadlockExceptionHandler exceptionHandler)
    {
        // remove the listener
        this.exceptionHandlers.remove(exceptionHandler);
        // if it was the last one (and a task was ever started)
        if (this.exceptionHandlers.size() == 0 && this.detectorTask != null)
        {
            // stop doing deadlock detection; only the task is cancelled, so the timer can schedule
            // a new one when a handler is added again
            this.detectorTask.cancel();
            this.timer.purge();
        }
    }


}
