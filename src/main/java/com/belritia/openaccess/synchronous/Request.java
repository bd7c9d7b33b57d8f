/*
 * Runs a query on an asynchronous Connection and blocks the calling thread until it ends,
 * returning the data a tracker has gathered. Each public execute creates a tracker for its data
 * type, packs the query, tracker, preferred size and timeout into RequestArgs, and hands them to
 * the private execute. That method subscribes with a RequestCallback, which feeds every change to
 * the tracker and releases a latch once the tracker reaches the preferred size, and a
 * RequestErrorCallback, which only records errors. After the wait, a recorded error is rethrown as
 * RequestException, and the subscription is closed in every case.
 */
package com.belritia.openaccess.synchronous;

import com.google.common.base.Preconditions;
import com.belritia.openaccess.Callback;
import com.belritia.openaccess.Closable;
import com.belritia.openaccess.Connection;
import com.belritia.openaccess.ErrorCallback;
import com.belritia.openaccess.Query;
import com.belritia.openaccess.common.DataTracker;
import com.belritia.openaccess.dataset.DataSet;
import com.belritia.openaccess.dataset.DataSetQuery;
import com.belritia.openaccess.dataset.DataSetTracker;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewQuery;
import com.belritia.openaccess.dataview.DataViewTracker;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Request {
  
  private static final Logger LOGGER = LoggerFactory.getLogger(Request.class);
  
  private final Connection conn;
  
  public Request(Connection conn) {
    Preconditions.checkNotNull(conn, "Connection cannot be null");
    this.conn = conn;
  }
  
  /**
   * A preferred size of -1 turns off the size check, so the call returns only when the timeout
   * passes, with status Timeout and whatever data arrived before then.
   */
  public Response<DataSet> execute(DataSetQuery dsQuery, long timeout, TimeUnit timeUnit) throws RequestException {
    return execute(dsQuery, -1, timeout, timeUnit);
  }
  
  public Response<DataSet> execute(DataSetQuery dsQuery, int preferredSize, long timeout, TimeUnit timeUnit) throws RequestException {
    DataSetTracker tracker = new DataSetTracker();
    Response.Status status = execute(args(dsQuery, tracker, preferredSize, timeout, timeUnit));
    // The data set is read from the tracker after the wait, whatever the status, so a timed-out
    // response still carries the partial data.
    return new Response<DataSet>(status, tracker.getDataSet());
  }
  
  public Response<Collection<DataView>> execute(DataViewQuery dvQuery, long timeout, TimeUnit timeUnit) throws RequestException {
    return execute(dvQuery, -1, timeout, timeUnit);
  }
  
  public Response<Collection<DataView>> execute(DataViewQuery dvQuery, int preferredSize, long timeout, TimeUnit timeUnit) throws RequestException {
    DataViewTracker tracker = new DataViewTracker();
    Response.Status status = execute(args(dvQuery, tracker, preferredSize, timeout, timeUnit));
    return new Response<Collection<DataView>>(status, tracker.getDataViews());
  }
  
  /**
   * The order is wait, then error check, then status: an error recorded during the wait is thrown
   * even when the preferred size was reached.
   */
  private <D, C> Response.Status execute(RequestArgs<D, C> requestArgs) throws RequestException {
    Closable sub = null;
    try {
      LOGGER.debug("Requesting data for " + requestArgs.getQuery());
      RequestCallback<D, C> callback = new RequestCallback<D, C>(requestArgs);
      RequestErrorCallback errorCallback = new RequestErrorCallback();
      // If conn.execute throws, sub stays null and the finally block closes nothing; once it
      // returns, the subscription is closed on success, timeout and exception alike.
      sub = conn.execute(requestArgs.getQuery(), callback, errorCallback);
      callback.await();
      // Errors do not release the latch, so a reported error surfaces only after the size is
      // reached or the timeout expires.
      errorCallback.check();
      LOGGER.debug("Query completed with " + callback.getStatus());
      return callback.getStatus();
    }
    finally {
      if (sub != null) sub.close();
    }
  }
  
  public final static class RequestException extends Exception {
    public RequestException(Exception e) {
      super(e);
    }
  }
  
  private static <D, C> RequestArgs<D, C> args(final Query<C> query, final DataTracker<D, C> tracker,
      final int preferredSize, final long timeout, final TimeUnit timeUnit) {
    return new RequestArgs<D, C>(query, tracker, preferredSize, new Time(timeout, timeUnit));
  }
  
  private final static class Time {
    
    private final long timeout;
    private final TimeUnit timeUnit;
    
    Time(long timeout, TimeUnit timeUnit) {
      this.timeout = timeout;
      this.timeUnit = timeUnit;
    }
    
    public long getTimeout() {
      return timeout;
    }
    
    public TimeUnit getTimeUnit() {
      return timeUnit;
    }
    
  }
  
  private final static class RequestArgs<D, C> {
    
    private final Query<C> query;
    private final DataTracker<D, C> tracker;
    private final int prefSize;
    private final Time time;
    
    RequestArgs(Query<C> query, DataTracker<D, C> tracker, int prefSize, Time time) {
      this.query = query;
      this.tracker = tracker;
      this.prefSize = prefSize;
      this.time = time;
    }
    
    public Query<C> getQuery() {
      return query;
    }
    
    public DataTracker<D, C> getTracker() {
      return tracker;
    }
    
    public int getPrefSize() {
      return prefSize;
    }
    
    public Time getTime() {
      return time;
    }
    
  }
  
  private static class RequestCallback<D, C> implements Callback<C> {
    
    private final RequestArgs<D, C> requestArgs;
    private final AtomicReference<Response.Status> statusRef;
    private final CountDownLatch latch;
    
    public RequestCallback(RequestArgs<D, C> requestArgs) {
      this.statusRef = new AtomicReference<Response.Status>();
      this.latch = new CountDownLatch(1);
      this.requestArgs = requestArgs;
    }
    
    @Override
    public void callback(C change) {
      LOGGER.debug(change.toString());
      requestArgs.getTracker().update(change);
      // With -1 the tracker is still updated for every change, but the latch is never released
      // here.
      if (requestArgs.getPrefSize() != -1) {
        // Example: with preferred size 10, the change that brings the tracker to size 10 sets
        // Success and releases the latch; later changes set Success again and count down a latch
        // already at zero, which has no effect.
        if (requestArgs.getTracker().size() >= requestArgs.getPrefSize()) {
          LOGGER.debug("Preferred size of " + requestArgs.getPrefSize() + " has been exceeded (" + requestArgs.getTracker().size() + ")");
          statusRef.set(Response.Status.Success);
          latch.countDown();
        }
      }
    }
    
    private void await() throws RequestException {
      try {
        Time time = requestArgs.getTime();
        boolean countedDown = latch.await(time.getTimeout(), time.getTimeUnit());
        if (!countedDown) {
          // Timeout is set only when the latch was not released in time.
          statusRef.set(Response.Status.Timeout);
        }
      } catch (InterruptedException e) {
        throw new RequestException(e);
      }
    }
    
    Response.Status getStatus() {
      return statusRef.get();
    }
    
  }
  
  private static class RequestErrorCallback implements ErrorCallback {
    
    private final AtomicReference<Exception> exceptionRef;
    
    public RequestErrorCallback() {
      this.exceptionRef = new AtomicReference<Exception>();
    }
    
    @Override
    public void error(Exception e) {
      // Only the latest exception is kept; an earlier one is replaced.
      exceptionRef.set(e);
    }
    
    public void check() throws RequestException {
      if (exceptionRef.get() != null) {
        LOGGER.debug("Exception raised", exceptionRef.get());
        throw new RequestException(exceptionRef.get());
      }
    }
    
  }
  
}
