/*
 * Wraps a Connection from OpenAccess so that connecting and closing block until the awaited status
 * arrives, an error is reported, or a timeout passes. Each blocking call first records what it
 * waits for, either expectedStatus or a set of per-host statuses, and creates a fresh one-count
 * latch, then starts the operation; the status and error callbacks count that latch down. Query
 * execution and plain close go straight to the wrapped connection, which is only set by a connect
 * call.
 */
package com.belritia.openaccess.synchronous;

import com.google.common.collect.Sets;
import com.belritia.openaccess.Callback;
import com.belritia.openaccess.Closable;
import com.belritia.openaccess.Connection;
import com.belritia.openaccess.ConnectionParameters;
import com.belritia.openaccess.ConnectionStatus;
import com.belritia.openaccess.ErrorCallback;
import com.belritia.openaccess.OpenAccess;
import com.belritia.openaccess.Query;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SynchronousConnection implements Connection {
  
  private Connection connection;
  private CountDownLatch latch;
  private Status expectedStatus;
  private Set<ConnectionStatus> expectedConnectionStatuses;
  private final Set<ConnectionStatus> currentStatus = Sets.newHashSet();
  /**
   * Set by the error callback and not reset by any shown code, so after one error every later
   * connect or close also throws once its latch is released.
   */
  private Exception lastError;
  
  public SynchronousConnection() {}
  
  @Override
  public <D> Closable execute(Query<D> query, Callback<D> callback, ErrorCallback errorCallback) {
    return connection.execute(query, callback, errorCallback);
  }
  
  @Override
  public void close() {
    connection.close();
  }
  
  public void close(final long time, final TimeUnit timeUnit) throws InterruptedException {
    // The expected status and latch are set before closing, so a CLOSED status reported during
    // close() is not missed.
    this.expectedStatus = Status.CLOSED;
    this.latch = new CountDownLatch(1);
    connection.close();
    boolean await = await(time, timeUnit);
    if (!await) {
      throw new CloseException(createTimeoutExceptionMsg(time, timeUnit));
    }
    else if (lastError != null) {
      throw new CloseException(lastError);
    }
  }
  
  /**
   * Each parameter set must report CONNECTED for its hosts and ports; the wait ends only when the
   * received statuses equal this set.
   */
  public void connect(final Set<ConnectionParameters> parametersSet, final long time,
      final TimeUnit timeUnit) throws InterruptedException {
    this.expectedConnectionStatuses = Sets.newHashSet();
    for (ConnectionParameters connectionParameters : parametersSet) {
      expectedConnectionStatuses.add(new ConnectionStatus(connectionParameters.getHostsAndPorts(),
          Status.CONNECTED));
    }
    this.latch = new CountDownLatch(1);
    this.connection = OpenAccess.connect(parametersSet, new SynchronousMultiConnStatusCallback(),
        new SynchronousConnErrorCallback());
    waitForConnection(time, timeUnit);
  }
  
  public void connect(final String url, final long time, final TimeUnit timeUnit)
      throws InterruptedException {
    this.expectedStatus = Status.CONNECTED;
    this.latch = new CountDownLatch(1);
    this.connection = OpenAccess.connect(url, new SynchronousConnStatusCallback(),
        new SynchronousConnErrorCallback());
    waitForConnection(time, timeUnit);
  }
  
  /**
   * On timeout or error the wrapped connection is closed before ConnectException is thrown.
   */
  private void waitForConnection(long time, TimeUnit timeUnit) throws InterruptedException {
    final boolean await = await(time, timeUnit);
    if (!await) {
      close();
      throw new ConnectException(createTimeoutExceptionMsg(time, timeUnit));
    }
    else if (lastError != null) {
      close();
      throw new ConnectException(lastError);
    }
  }
  
  private String createTimeoutExceptionMsg(long time, TimeUnit timeUnit) {
    // Example: 1500 milliseconds truncates to 1 second, giving "Timed out (1 seconds)".
    return String.format("Timed out (%d seconds)", timeUnit.toSeconds(time));
  }
  
  boolean await(final long time, final TimeUnit timeUnit) throws InterruptedException {
    return latch.await(time, timeUnit);
  }
  
  public static class ConnectException extends RuntimeException {
    
    public ConnectException(final Exception e) {
      super(e);
    }
    
    public ConnectException(final String message) {
      super(message);
    }
    
  }
  
  public static class CloseException extends RuntimeException {
    
    public CloseException(final Exception e) {
      super(e);
    }
    
    public CloseException(final String message) {
      super(message);
    }
    
  }
  
  private class SynchronousConnStatusCallback implements Callback<Status> {
    
    @Override
    public void callback(final Status change) {
      // Any status other than the awaited one is ignored: CONNECTED during connect(url, ...),
      // CLOSED during close(time, unit).
      if (change == expectedStatus) {
        latch.countDown();
      }
    }
    
  }
  
  private class SynchronousMultiConnStatusCallback implements Callback<ConnectionStatus> {
    
    @Override
    public void callback(final ConnectionStatus change) {
      // Statuses accumulate and are never cleared, so connecting ends when everything received
      // equals the expected set exactly; closing ends on the CLOSED status.
      currentStatus.add(change);
      if (currentStatus.equals(expectedConnectionStatuses) || change.getStatus() == expectedStatus) {
        latch.countDown();
      }
    }
    
  }
  
  private class SynchronousConnErrorCallback implements ErrorCallback {
    
    @Override
    public void error(Exception exception) {
      // An error releases the latch, ending whichever wait is in progress; that method then throws
      // with this exception.
      lastError = exception;
      latch.countDown();
    }
    
  }
  
}
