/*
 * Creates data views and keeps them in a path-keyed multimap. The same multimap goes to its
 * updater, which applies incoming changes to every view under a path. Views must come from
 * create(), which makes this service their config listener. After registration, any setId call
 * comes back through onConfigured and moves the entry to the new path. Unregistering clears the
 * view's content and tells its listeners it is unpopulated. start and stop only change the
 * reported running state.
 */
package com.belritia.activemodel.plain.dataview;

import com.belritia.activemodel.core.ConfigureListener;
import com.belritia.activemodel.dataview.DataViewInternal;
import com.belritia.activemodel.dataview.DataViewService;
import com.belritia.collection.IdentityMultimap;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.startable.Startable;

import java.util.Collection;

public final class DataViewServicePlain implements DataViewService, ConfigureListener<DataViewPlain> {
    private Startable.RunningState runningState = Startable.RunningState.STOPPED;
    /**
     * Several views may share one path. The updater reads this same instance, so it sees each
     * registration at once.
     */
    private final IdentityMultimap<String,DataViewPlain> registered = IdentityMultimap.create();
    private final DataViewUpdaterPlain updater = new DataViewUpdaterPlain(registered);
    private ConfigureListener<DataViewPlain> pathChangeListener;

    @Override
    public void start() {
        runningState = Startable.RunningState.STARTED;
    }

    @Override
    public void stop() {
        runningState = Startable.RunningState.STOPPED;
    }

    @Override
    public Startable.RunningState getRunningState() {
        return runningState;
    }

    @Override
    public void register(DataViewInternal dataView) {
        if (dataView == null) {
            throw new IllegalArgumentException("DataView cannot be null");
        }
        // This check runs before the cast below. A view of another class passes it, then fails the
        // cast with ClassCastException.
        if (isRegistered(dataView)) {
            throw new IllegalArgumentException("Data view is already registered. Path: '" + dataView.getId() + "'");
        }

        DataViewPlain dv = (DataViewPlain)dataView;

        // Only views made by create() pass, since create() is where the listener is set to this
        // service.
        if (dv.getConfigListener() != this) {
            throw new IllegalArgumentException("DataView was not created using this model. Path: " + dataView.getId());
        }

        registered.put(dv.getId(), dv);
    }

    @Override
    public void unregister(DataViewInternal dataView) {
        DataViewPlain plainView = (DataViewPlain)dataView;
        registered.remove(dataView.getId(), dataView);
        // Clears the content and fires a severity event for UNDEFINED before the UNPOPULATED event
        // below.
        DataViewUpdaterPlain.unpopulate(plainView);
        plainView.fireEvent(new DataViewEventPlain(DataViewChange.Type.UNPOPULATED, plainView));
    }

    @Override
    public boolean isRegistered(DataViewInternal dataView) {
        return registered.containsEntry(dataView.getId(), dataView);
    }

    /**
     * Get all the path names that DataView's were registered against.
     * Warning:  this list will be live.  Make a copy if you don't want
     * to worry about the contents changing underneath you.
     * @return The paths of all registered DataView's
     */
    public Collection<String> getRegisteredPaths() {
        return registered.keySet();
    }

    @Override
    public DataViewPlain create() {
        DataViewPlain dataView = new DataViewPlain();
        dataView.setConfigListener(this);
        return dataView;
    }

    @Override
    public DataViewUpdaterPlain getUpdater() {
        return updater;
    }

    /**
     * Re-keys a registered data view under its new path and forwards the change.
     */
    @Override
    public void onConfigured(DataViewPlain dataView, String oldPath) {
        // remove returns false when the view is not registered under the old path, so such views
        // are ignored and nothing is forwarded. Example: a view registered at "a" calls
        // setId("b"). Its entry leaves "a" and is put under "b", and the path change listener
        // receives the view together with "a".
        if(registered.remove(oldPath, dataView)) {
            registered.put(dataView.getId(), dataView);
            if (pathChangeListener !=null) {
                pathChangeListener.onConfigured(dataView, oldPath);
            }

        }
    }

    public void setPathChangeListener(ConfigureListener<DataViewPlain> pathChangeListenerParam) {
        this.pathChangeListener = pathChangeListenerParam;
    }

}
