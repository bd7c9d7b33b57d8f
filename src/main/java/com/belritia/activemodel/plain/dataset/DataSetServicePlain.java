package com.belritia.activemodel.plain.dataset;

import com.google.common.collect.Multimap;
import com.belritia.activemodel.core.ConfigureListener;
import com.belritia.activemodel.dataset.DataSetInternal;
import com.belritia.activemodel.dataset.DataSetService;
import com.belritia.activemodel.dataset.DataSetUpdater;
import com.belritia.collection.IdentityMultimap;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetChangeBuilder;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.startable.Startable;

import java.util.Collection;
import java.util.List;

/**
 *         Used to create data sets. List views are used to create a flat data structure of data set items.
 * 
 */
public final class DataSetServicePlain implements DataSetService, ConfigureListener<DataSetPlain> {

    private Startable.RunningState runningState = Startable.RunningState.STOPPED;
    /**
     * Identity-based multimap keyed by path, so several data sets can share a path and the
     * equal-content sets are still kept apart.
     */
    private final Multimap<String, DataSetPlain> registered = IdentityMultimap.create();
    private ConfigureListener<DataSetPlain> pathChangeListener;

    private List<DataSetItem> content;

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
    public DataSetPlain create() {
        DataSetPlain dataSet = new DataSetPlain();
        dataSet.setConfigListener(this);
        return dataSet;
    }

    @Override
    public DataSetUpdater getUpdater() {
        // The updater is built over the live registration map, so it sees later registrations.
        return new DataSetUpdaterPlain(registered);
    }

    @Override
    public void register(DataSetInternal listView) {
        if (listView == null) {
            throw new IllegalArgumentException("DataSet cannot be null");
        }

        if (isRegistered(listView)) {
            throw new IllegalArgumentException("DataSet is already registered. Path: '" + listView.getPath() + "'");
        }

        DataSetPlain dataSet = (DataSetPlain) listView;
        // Only sets created by this service carry it as config listener, which is what keeps path
        // changes in sync with the map.
        if (dataSet.getConfigListener() != this) {
            throw new IllegalArgumentException("DataSet was not created using this model. Path: " + dataSet.getPath());
        }

        registered.put(dataSet.getPath(), dataSet);
    }

    /**
     * 
     * @return The paths of all the registered data sets
     */
    public Collection<String> getRegisteredPaths() {
        return registered.keySet();
    }

    @Override
    public void unregister(DataSetInternal listView) {
        // A REMOVE change of all current items is applied to this set alone before deregistering,
        // so other sets registered under the same path keep their items.
        DataSetPlain dataSet = (DataSetPlain) listView;
        DataSetChange removeAll =
                DataSetChangeBuilder.builder().type(DataSetChange.Type.REMOVE).items(dataSet.getItems()).build();
        DataSetUpdaterPlain.updateSet(dataSet, removeAll);
        registered.remove(listView.getPath(), listView);
    }

    @Override
    public boolean isRegistered(DataSetInternal listView) {
        return registered.containsValue(listView);
    }

    @Override
    public void onConfigured(DataSetPlain listView, String oldPath) {
        // A null old path throws here.
        boolean pathHasChanged = !(oldPath.equals(listView.getPath()));

        if (pathHasChanged) {
            // Remove based on old path
            if (registered.remove(oldPath, listView)) {
                registered.put(listView.getPath(), listView);

                if (pathChangeListener != null) {
                    pathChangeListener.onConfigured(listView, oldPath);
                }
            }
        }
    }

    /**
     * Sets the listener that is called when a registered data set has its path changed
     * 
     * @param pathChangeListenerParam
     *            The listener to be called
     */
    public void setPathChangeListener(ConfigureListener<DataSetPlain> pathChangeListenerParam) {
        pathChangeListener = pathChangeListenerParam;
    }

    /**
     * Set's the content held by this service
     * 
     * @param contentParam
     *            the data set items to set
     */
    public void setContent(List<DataSetItem> contentParam) {
        content = contentParam;
    }

    /**
     * @return the content held by this service
     */
    public List<DataSetItem> getContent() {
        return content;
    }

    /**
     * clear all data sets of their items
     */
    public void clear() {
        // Clears items but leaves every data set registered.
        for (DataSetPlain dataSet : registered.values()) {
            DataSetChange removeAll =
                    DataSetChangeBuilder.builder().type(DataSetChange.Type.REMOVE).items(dataSet.getItems()).build();
            DataSetUpdaterPlain.updateSet(dataSet, removeAll);
        }

    }
}
