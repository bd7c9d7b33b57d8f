/*
 * Takes a one-off copy of a state tree by subscribing to the state tree stream and blocking until
 * the first ADD event or an error arrives. Each call builds a fresh instance, so the result, the
 * error and the latch are never shared between calls. The stream callback writes the fields, and
 * the waiting thread reads them after the latch opens. The stream handle is closed on timeout, on
 * interrupt and on normal completion, before the method returns or throws.
 */
package com.belritia.activemodel.statetree;

import com.google.common.base.Preconditions;
import com.belritia.activemodel.core.InternalServiceRepository;
import com.belritia.activemodel.core.ServiceRepositoryHolder;
import com.belritia.activemodel.core.Stream;
import com.belritia.activemodel.core.StreamCallback;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.activemodel.core.StreamService;
import com.belritia.activemodel.plain.statetree.StateTreeCopy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SnapshotStateTree {
	/**
	 * Written on the stream callback thread and read by the waiting thread only after await
	 * returns; the latch countdown makes these writes visible to that thread.
	 */
	private StateTree stateTreeResult;
	private Exception streamError;
	
	public static class SnapshotException extends RuntimeException {
		private static final long serialVersionUID = 95515046L;

		public SnapshotException(String msg) {
			super(msg);
		}

		public SnapshotException(String msg, Throwable e) {
			super(msg, e);
		}
	}

	/**
	 * Count of one: the first ADD, or an error arriving before it, releases the waiter, and later
	 * countDown calls have no effect.
	 */
	private final CountDownLatch completeLatch = new CountDownLatch(1);

	/**
	 * A timeout of zero waits with no limit; a negative timeout is rejected. Returns the copied
	 * tree, or throws SnapshotException on timeout, interrupt or a stream error before the first ADD.
	 */
	public static final StateTree snapshotStateTree(StreamQuery query,
			int timeout, TimeUnit timeoutUnit) {
		Preconditions.checkArgument(timeout >= 0,
				"Timeout must be positive or zero");

		SnapshotStateTree snapshotStateTreeInstance = new SnapshotStateTree();
		return snapshotStateTreeInstance.doSnapshotStateTree(query, timeout,
				timeoutUnit);
	}

	private StateTree doSnapshotStateTree(StreamQuery query, int timeout,
			TimeUnit timeoutUnit) {
		// The repository must be an InternalServiceRepository; any other implementation fails here
		// with ClassCastException.
		StreamService<StateTreeEvent> stateTreeService = ((InternalServiceRepository) ServiceRepositoryHolder
				.getRepository()).getStateTreeStreamService();

		Stream handle = stateTreeService.query(query,
				new StreamCallback<StateTreeEvent>() {
					@Override
					public void onStreamEvent(StateTreeEvent event) {
						// Only ADD completes the snapshot; ACKNOWLEDGED, REMOVE and UPDATE events
						// pass without effect.
						if (StateTreeChangeType.ADD.equals(event.getChange()
								.getType())) {
							// The result is stored before countDown so the waiting thread sees it
							// once await returns.
							stateTreeResult = StateTreeCopy
									.stateTreeCopy(event.getSource());
							completeLatch.countDown();
						}
					}

					@Override
					public void error(Exception ex) {
						// An error before the first ADD ends the wait; a later one is ignored.
						if (completeLatch.getCount() > 0) {
							streamError = ex;
							completeLatch.countDown();
						}
					}
				});

		try {
			if (timeout == 0)
				completeLatch.await();
			else if (!completeLatch.await(timeout, timeoutUnit)) {
				// Closing before throwing keeps the subscription from outliving the failed call.
				handle.close();
				throw new SnapshotException(
						"Timed out waiting for snapshot of StateTree for query "
								+ query.toString());
			}
		} catch (InterruptedException e) {
			handle.close();
			throw new SnapshotException(
					"Interrupted when waiting for snapshot of StateTree for query "
							+ query.toString(), e);
		}

		handle.close();
		if (streamError != null) {
			// The recorded stream error becomes the cause, so callers see the underlying
			// exception.
			throw new SnapshotException("Error getting snapshot of StateTree for query " + query.toString(), streamError);
		}

		return stateTreeResult;
	}
}
