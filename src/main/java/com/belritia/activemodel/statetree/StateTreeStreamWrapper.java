/*
 * Adapts StateTreeService to the StreamService interface. A query creates a fresh tree from the
 * service, sets its path and optional structure, routes the tree's events and errors to the
 * callback, and registers the tree. The returned Stream's close unregisters that same tree, so
 * each query holds one registered tree until it is closed.
 */
package com.belritia.activemodel.statetree;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.belritia.activemodel.core.Stream;
import com.belritia.activemodel.core.StreamCallback;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.activemodel.core.StreamService;

public final class StateTreeStreamWrapper implements
		StreamService<StateTreeEvent> {
	private final StateTreeService service;

	public StateTreeStreamWrapper(StateTreeService serviceParam) {
		this.service = serviceParam;
	}

	@Override
	public Stream query(StreamQuery query,
			final StreamCallback<StateTreeEvent> callback) {
		Preconditions.checkNotNull(query);
		Preconditions.checkNotNull(callback);

		// Any other StreamQuery type fails with IllegalArgumentException instead of being ignored.
		if (query instanceof StateTreeStreamQuery) {
			StateTreeStreamQuery stQuery = (StateTreeStreamQuery) query;
			return register(stQuery.getPath(), stQuery.getStructure(),
					callback);
		} else {
			throw new IllegalArgumentException(
					"Only StateTreeStreamQuery is supported, not "
							+ query.getClass().toString());
		}

	}

	private Stream register(String path, String structure,
			final StreamCallback<StateTreeEvent> callback) {

		final StateTree tree = service.create();
		tree.setPath(path);

		if (!Strings.isNullOrEmpty(structure))
			tree.setStructure(structure);

		tree.addListener(new StateTreeListener() {

			@Override
			public void onStateTreeEvent(StateTreeEvent event) {
				callback.onStreamEvent(event);
			}
		});

		// The callback itself joins the tree's error observable, and both listeners are attached
		// before register, so nothing raised once the tree is registered bypasses them.
		tree.getErrorObservable().addListener(callback);
		service.register(tree);

		return new Stream() {
			@Override
			public void close() {
				service.unregister(tree);
			}
		};

	}
}
