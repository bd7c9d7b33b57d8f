/*
 * Adapts a DataViewService to the StreamService interface. Each XPath query creates a new
 * DataViewInternal whose id is the path, forwards its events and errors to the caller's
 * StreamCallback, and registers it with the service. The returned Stream unregisters the view on
 * close, so updates continue until the caller closes it.
 */
package com.belritia.activemodel.dataview;

import com.google.common.base.Preconditions;
import com.belritia.activemodel.core.Stream;
import com.belritia.activemodel.core.StreamCallback;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.activemodel.core.StreamService;
import com.belritia.activemodel.core.XPathStreamQuery;

public final class DataViewStreamWrapper implements StreamService<DataViewEvent> {

	private final DataViewService dvService;
	
	public DataViewStreamWrapper(final DataViewService dvService) {
		this.dvService = dvService;
	}
	
	@Override
	public Stream query(final StreamQuery query, final StreamCallback<DataViewEvent> callback) {
		Preconditions.checkNotNull(query);
		Preconditions.checkNotNull(callback);
		// Only XPathStreamQuery is supported; any other query type fails with
		// IllegalArgumentException.
		if(query instanceof XPathStreamQuery) {
			return this.register(((XPathStreamQuery) query).getPath(), callback);
		}
		throw new IllegalArgumentException("Unsupported query type: " + query.getClass().toString());
	}
	
	private Stream register(final String xpath, final StreamCallback<DataViewEvent> callback) {
		final DataViewInternal newView = this.dvService.create();
		newView.setId(xpath);
		newView.addListener(new DataViewListener() {
			@Override
			public void onDataViewEvent(final DataViewEvent event) {
				callback.onStreamEvent(event);
			}
		});
		// The same callback also receives the view's errors.
		newView.getErrorObservable().addListener(callback);
		
		// Listeners are attached before the view is registered, so events raised once it is
		// registered reach the callback.
		this.dvService.register(newView);
		
		return new Stream() {
			@Override
			public void close() {
				DataViewStreamWrapper.this.dvService.unregister(newView);
			}
		};
	}
	
}
