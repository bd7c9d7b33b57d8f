/*
 * Keeps one DataViewPlain per source id, in order of first population, and applies each change to
 * its source's view through DataViewUpdaterPlain. Every method is synchronized on the tracker, so
 * changes and snapshots never interleave.
 */
package com.belritia.openaccess.dataview;

import com.belritia.activemodel.plain.dataview.DataViewPlain;
import com.belritia.activemodel.plain.dataview.DataViewUpdaterPlain;
import com.belritia.openaccess.common.DataTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the data views of a query from their changes, one view per source.
 */
public final class DataViewTracker implements DataTracker<Collection<DataView>, DataViewChange> {

    private final Map<String, DataViewPlain> views = new LinkedHashMap<String, DataViewPlain>();

    @Override
    public synchronized Collection<DataView> update(final DataViewChange change) {
        // POPULATED always starts a fresh view, replacing any earlier one for the same source,
        // before the change is applied to it.
        if (change.getType() == DataViewChange.Type.POPULATED) {
            final DataViewPlain view = new DataViewPlain();
            view.setId(change.getSourceId());
            views.put(change.getSourceId(), view);
        }
        // UNPOPULATED removes the view yet still applies the change to it; a change for an unknown
        // source is ignored.
        final DataViewPlain view = change.getType() == DataViewChange.Type.UNPOPULATED
                ? views.remove(change.getSourceId()) : views.get(change.getSourceId());
        if (view != null) {
            DataViewUpdaterPlain.updateDataView(view, change);
        }
        return getDataViews();
    }

    @Override
    public synchronized int size() {
        return views.size();
    }

    public synchronized Collection<DataView> getDataViews() {
        // A new list each call, so callers can't alter the map, though the views in it are the
        // live ones.
        return new ArrayList<DataView>(views.values());
    }
}
