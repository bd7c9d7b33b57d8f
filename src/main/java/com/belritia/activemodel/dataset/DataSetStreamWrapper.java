/*
 * Adapts a DataSetService to the StreamService interface. Each XPath query becomes a new data set
 * created by the wrapped service, and that set's events and errors are forwarded to one
 * StreamCallback. The returned Stream unregisters that data set when closed, and the wrapper keeps
 * no state beyond the service reference.
 */
package com.belritia.activemodel.dataset;

import com.google.common.base.Preconditions;
import com.belritia.activemodel.core.Stream;
import com.belritia.activemodel.core.StreamCallback;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.activemodel.core.StreamService;
import com.belritia.activemodel.core.XPathStreamQuery;

/**
 * Wraps an existing DataSet Service as a stream service, where callbacks get called on individual updates
 *
 */
public final class DataSetStreamWrapper implements StreamService<DataSetEvent> {

    private final DataSetService dsService;

    /**
     * @param dsServiceParam the service to wrap, not null
     */
    public DataSetStreamWrapper(final DataSetService dsServiceParam)
    {
        this.dsService = dsServiceParam;
    }

    @Override
    public Stream query(final StreamQuery query, final StreamCallback<DataSetEvent> callback) {

        // A null query or callback fails fast with NullPointerException before any data set is
        // created.
        Preconditions.checkNotNull(query);
        Preconditions.checkNotNull(callback);

        // XPathStreamQuery is the only supported query type; any other type throws
        // IllegalArgumentException.
        if (query instanceof XPathStreamQuery) {
            XPathStreamQuery xPathStreamQuery = (XPathStreamQuery) query;
            String path = xPathStreamQuery.getPath();
            return register(path, callback);
        }
        throw new IllegalArgumentException("Unsupported query type: " + query.getClass().toString());
    }

    private Stream register(final String xpath, final StreamCallback<DataSetEvent> callback) {

        // The path and both listeners are attached before register is called, so the set is fully
        // configured when the service takes it over.
        final DataSetInternal newSet = dsService.create();
        newSet.setPath(xpath);
        newSet.addListener(new DataSetListener(){
            @Override
            public void onDataSetEvent(final DataSetEvent event) {
                callback.onStreamEvent(event);
            }
        });
        // The same callback also receives the errors reported through this set's error observable.
        newSet.getErrorObservable().addListener(callback);
        dsService.register(newSet);

        return new Stream() {

            @Override
            public void close() {
                // Unregisters exactly the set created by this register call; each query call
                // yields its own set and its own Stream.
                dsService.unregister(newSet);
            }
        };
    }
}
