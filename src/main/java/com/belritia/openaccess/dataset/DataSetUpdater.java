/*
 * Applies one DataSetChange to a baseline DataSet and returns a new DataSet built from a fresh
 * builder. The baseline is only read here. Removals and updates match items by path.
 */
package com.belritia.openaccess.dataset;

import com.google.common.base.Optional;

public class DataSetUpdater {

    /**
     * Returns a new DataSet update DataSet with DataSetChange.
     *
     * @param dataSet The original baseline DataSet.
     * @param change The DataSetChange to update with.
     * @return An update DataSet, never null.
     */
    public static DataSet update(final DataSet dataSet, final DataSetChange change) {
        DataSetBuilder builder = DataSetBuilder.builder();

        switch (change.getType()) {

            case ADD:
                // ADD starts the builder from the whole baseline, then passes the change's items
                // to it.
                builder.set(dataSet);
                builder.items(change.getItems());
                break;

            case REMOVE:
                // Keeps only baseline items whose path matches no item in the change. For example,
                // baseline paths a, b, c with change path b leave a and c.
                for (DataSetItem existing : dataSet.getItems()) {
                    if (DataSetUtility.notContains(change.getItems(), DataSetProperties.All.path, existing.getPath())) {
                        builder.item(existing);
                    }
                }
                break;

            case UPDATE:

                // An empty baseline takes the change's items as they are. Otherwise each existing
                // item is swapped for the change item with the same path, and change items with
                // new paths are not added. For example, baseline a, b with change b', d gives a,
                // b'.
                if (dataSet.getItems().isEmpty()) {
                    builder.items(change.getItems());
                } else {
                    for (DataSetItem existing : dataSet.getItems()) {
                        Optional<DataSetItem> found = DataSetUtility.find(change.getItems(), DataSetProperties.All.path, existing.getPath());
                        if (found.isPresent()) {
                            builder.item(found.get());
                        } else {
                            builder.item(existing);
                        }
                    }
                }
                break;
            default:
                // Any other type builds from the fresh builder without the baseline.
                break;
        }


        return builder.build();
    }
}
