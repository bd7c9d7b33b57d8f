package com.belritia.activemodel.dataview;

import com.google.common.base.Preconditions;
import com.belritia.activemodel.core.ServiceRepositoryHolder;
import com.belritia.activemodel.core.Stream;
import com.belritia.activemodel.core.StreamCallback;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.activemodel.core.StreamService;
import com.belritia.openaccess.dataview.DataView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class that lets you retrieve a detached copy of the current value of a
 *  DataView.
 */
public class SnapshotDataView {

	/**
	 * Written by the stream callback thread and read after the latch releases, which orders the
	 * two.
	 */
	private DataView dataViewResult;

	private Exception streamError;

	private StreamService<DataViewEvent> dataViewService;

	public static class SnapshotException extends RuntimeException {
		private static final long serialVersionUID = 55650211L;

		public SnapshotException(String msg) {
			super(msg);
		}

		public SnapshotException(String msg, Throwable e) {
			super(msg, e);
		}
	}

	private final CountDownLatch completeLatch = new CountDownLatch(1);

	private boolean savedEvent = false;

	/**
	 * Static factory method to allow a snapshot of the current DataView state for
	 * the given stream query.
	 *  
	 * @param query the query to apply to the stream.
	 * @param timeout the number of timeoutUnits; zero waits without limit.
	 * @param timeoutUnit the unit of the timeout.
	 * 
	 * @return a detached copy of the DataView.
	 * @throws SnapshotException if the wait times out or is interrupted, or the stream reports an
	 * error before the first event.
	 */
	public static final DataView snapshotDataView(StreamQuery query, int timeout,
			TimeUnit timeoutUnit) {
		// Zero is allowed and means waiting without limit.
		Preconditions.checkArgument(timeout >= 0, "Timeout must be positive or zero");
		SnapshotDataView snapshotDataViewInstance = new SnapshotDataView();
		return snapshotDataViewInstance.doSnapshotDataView(query, timeout, timeoutUnit);
	}

	private DataView doSnapshotDataView(StreamQuery query, int timeout,
			TimeUnit timeoutUnit) {
		dataViewService = ServiceRepositoryHolder.getRepository().getDataViewStreamService();
		
		// The latch counts down once, on the first event, so later events are ignored.
		Stream dataViewListener = addDataViewListener(query);
		try {
			if (timeout == 0) {
				completeLatch.await();
			} else {
				if (!completeLatch.await(timeout, timeoutUnit)) {
					// The stream is closed on every exit path, timeout and interrupt included.
					dataViewListener.close();
					throw new SnapshotException("Timed out waiting for snapshot of DataView for query " + query.toString());
				}
			}
		} catch (InterruptedException e) {
			dataViewListener.close();
			throw new SnapshotException("Interrupted when waiting for snapshot of DataView for query " + query.toString(),e);
		}
		dataViewListener.close();
		if (streamError != null) {
			throw new SnapshotException("Error getting snapshot of DataView for query " + query.toString(), streamError);
		}
		return dataViewResult;
	}

	private Stream addDataViewListener(StreamQuery query) {
		return dataViewService.query(query,
				new StreamCallback<DataViewEvent>() {

			@Override
			public void onStreamEvent(DataViewEvent event) {
				// Only save the first event.
				if (!savedEvent) {
					// The view is copied because the live view stays attached to the stream, which
					// is closed right after.
					dataViewResult = ((DataViewInternal)event.getSource()).copy();
					savedEvent = true;
					completeLatch.countDown();
				}
			}

			@Override
			public void error(Exception ex) {
				// An error before the first event ends the wait; a later one is ignored.
				if (!savedEvent) {
					streamError = ex;
					savedEvent = true;
					completeLatch.countDown();
				}
			}
		});
	}
}
