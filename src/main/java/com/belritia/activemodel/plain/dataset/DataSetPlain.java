/*
 * Flat data set whose items sit in an IndexedList mapping each item path to its position, which is
 * what pathToIndex reads. The path lives in the properties under the path key, and setPath reports
 * the previous path to the configure listener so a service can re-key its registration. Severity
 * is derived from the items on each call, and equality compares path, properties and items with
 * any DataSetInternal.
 */
package com.belritia.activemodel.plain.dataset;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ForwardingList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.activemodel.common.ErrorObservable;
import com.belritia.activemodel.core.ConfigureListener;
import com.belritia.activemodel.dataset.DataSetEvent;
import com.belritia.activemodel.dataset.DataSetInternal;
import com.belritia.activemodel.dataset.DataSetListener;
import com.belritia.activemodel.severity.HasSeverityObservable;
import com.belritia.activemodel.severity.SeverityObservable;
import com.belritia.observable.AbstractObservable;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.core.Properties;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.openaccess.dataset.DataSetProperties;
import com.belritia.openaccess.dataset.DataSetUtility;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Data set is a flat data structure.
 */
public final class DataSetPlain extends AbstractObservable<DataSetListener, DataSetEvent> implements DataSetInternal,
        HasSeverityObservable, ErrorObservable.HasErrorObservable {

    private ConfigureListener<DataSetPlain> configListener;
    /**
     * Replaced wholesale by setItems; the index is rebuilt only then and through IndexedList's own
     * mutators.
     */
    private IndexedList items = new IndexedList(Lists.<DataSetItem> newArrayList());
    private final SeverityObservable severityObservable = new SeverityObservable();
    private final ErrorObservable exceptionObservable = new ErrorObservable();
    private final Properties properties = new Properties();

    /**
     * @return the path of the data set
     */
    @Override
    public String getPath() {
        return properties.get(DataSetProperties.All.path, "");
    }

    /**
     * @param pathParam
     *            set the path of the data set
     */
    @Override
    public void setPath(String pathParam) {
        // Captured before the put so the listener receives the previous path; the listener is
        // called even when the path is unchanged, leaving that check to the listener.
        String oldPath = getPath();
        properties.put(DataSetProperties.All.path, pathParam);

        // No listener is set unless one is supplied, as the plain service does in create(), so
        // such a data set changes path silently.
        if (configListener != null) {
            configListener.onConfigured(this, oldPath);
        }
    }

    /**
     * Set's an {@link ConfigureListener} that will be called whenever the dataset is configured
     * 
     * @param listenerParam
     *            The listener to be called
     */
    public void setConfigListener(ConfigureListener<DataSetPlain> listenerParam) {
        configListener = listenerParam;
    }

    /**
     * Gets the current {@link ConfigureListener} for this dataset
     */
    public ConfigureListener<DataSetPlain> getConfigListener() {
        return configListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DataSetItem> getItems() {
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getProperties() {
        return properties.getMap();
    }

    /**
     * Gets the mutable properties map
     */
    public Properties getMutableProperties() {
        return properties;
    }

    /**
     * set the list of Data Set Items
     * 
     * @param contentParam
     *            items to be set
     */
    public void setItems(List<DataSetItem> contentParam) {
        // Wraps the given list without copying; changes made to that list directly afterwards
        // bypass the index.
        items = new IndexedList(contentParam);
    }

    @Override
    protected void fireEvent(DataSetListener listener, DataSetEvent event) {
        listener.onDataSetEvent(event);
    }

    @Override
    public Severity getSeverity() {
        // Derived from the current items on every call rather than stored.
        return DataSetUtility.severity(items);
    }

    @Override
    public SeverityObservable getSeverityObservable() {
        return severityObservable;
    }

    @Override
    public ErrorObservable getErrorObservable() {
        return exceptionObservable;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any DataSetInternal with the same path, properties and items counts as equal, and
        // hashCode uses the same three values so equal sets hash alike.
        if (o instanceof DataSetInternal) {
            final DataSetInternal that = (DataSetInternal) o;
            return Objects.equal(this.getPath(), that.getPath()) &&
                    Objects.equal(this.getProperties(), that.getProperties()) &&
                    Objects.equal(this.getItems(), that.getItems());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getPath(), this.getProperties(), this.getItems());
    }

    @Override
    public String toString() {
        return mkString(items, properties);
    }

    /**
     * Static version of toString so that it can be shared by other classes without duplicate code
     */
    public static String mkString(final List<DataSetItem> itemsParam, Properties propertiesParam) {

        // Layout is the properties text, then the item count with " Items", then one line per
        // item; two items give "…2 Items\n<item1>\n<item2>\n".
        final StringBuilder buff = new StringBuilder();
        buff.append(propertiesParam.mkString());
        buff.append(itemsParam.size());
        buff.append(" Items\n");

        for (final DataSetItem dataSetItem : itemsParam) {
            buff.append(dataSetItem.toString());
            buff.append("\n");
        }
        return buff.toString();
    }

    @Override
    public Optional<Integer> pathToIndex(String path) {
        // Absent when the path has no entry in the index.
        return items.getIndex(path);
    }

    /**
     * List that keeps a path-to-position map alongside the delegate; the map starts from the
     * delegate's items, and only add, addAll, remove and removeAll update it, so other mutators
     * leave it stale.
     */
    static class IndexedList extends ForwardingList<DataSetItem> {

        private final List<DataSetItem> delegateList;
        /**
         * Path to list position. With duplicate paths the last one written wins, so only one
         * position is kept per path.
         */
        private final Map<String, Integer> indexItemMap = Maps.newHashMap();

        IndexedList(List<DataSetItem> delegateParam) {
            delegateList = delegateParam;
            // Paths a, b, c yield a=0, b=1, c=2.
            for (int i = 0; i < delegateParam.size(); i++) {
                indexItemMap.put(delegateParam.get(i).getPath(), i);
            }
        }

        public Optional<Integer> getIndex(String path) {
            return Optional.fromNullable(indexItemMap.get(path));
        }

        @Override
        protected List<DataSetItem> delegate() {
            return delegateList;
        }

        @Override
        public boolean add(DataSetItem element) {
            // size() taken before the append is the position the new item will occupy; an existing
            // entry for the same path is overwritten to point here.
            indexItemMap.put(element.getPath(), size());
            return super.add(element);
        }

        @Override
        public boolean addAll(Collection<? extends DataSetItem> collection) {

            // Positions continue from the current size: with three items, adding two gives them 3
            // and 4.
            final int size = size();
            int count = 0;

            for (DataSetItem element : collection) {
                indexItemMap.put(element.getPath(), size + count++);
            }

            return super.addAll(collection);
        }

        @Override
        public boolean remove(Object object) {
            boolean success;
            // The argument must be a DataSetItem, or the cast throws.
            String path = ((DataSetItem) object).getPath();
            Optional<Integer> index = Optional.fromNullable(indexItemMap.remove(path));
            // Known path: its entry is dropped and every later position moves down one, so with
            // a=0, b=1, c=2, removing b leaves a=0, c=1. The item at b's old position is removed,
            // whichever item object was passed in.
            if (index.isPresent()) {

                // Remove index from things above index
                for (Map.Entry<String, Integer> entry : indexItemMap.entrySet()) {
                    if (entry.getValue() > index.get()) {
                        entry.setValue(entry.getValue() - 1);
                    }
                }

                // The int cast selects remove(int index) rather than remove(Object); success is
                // reported unless the removed element was null.
                success = super.remove((int) index.get()) != null;

            } else {

                // This call is potentially very slow
                success = super.remove(object);
            }

            return success;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            // Each element goes through remove above so the index stays aligned; the result is
            // true if at least one removal succeeded.
            boolean modified = false;
            for (Object element : collection) {
                if (remove(element)) {
                    modified = true;
                }
            }
            return modified;
        }

    }

}
