package com.belritia.openaccess.dataset;

import com.belritia.activemodel.severity.SeverityUtil;
import com.belritia.openaccess.common.Severity;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Helpers over lists of data set items.
 */
public final class DataSetUtility {

    private DataSetUtility() {
    }

    /**
     * The worst severity of the active, unsnoozed items.
     */
    @SuppressWarnings("deprecation")
    public static Severity severity(final List<DataSetItem> items) {
        return SeverityUtil.getWorstSeverity(items);
    }

    /**
     * The first item whose property has the given value.
     */
    public static Optional<DataSetItem> find(final List<DataSetItem> items, final Object key, final String value) {
        for (DataSetItem item : items) {
            if (value != null && value.equals(item.getProperties().get(key.toString()))) {
                return Optional.of(item);
            }
        }
        return Optional.absent();
    }

    public static boolean notContains(final List<DataSetItem> items, final Object key, final String value) {
        return !find(items, key, value).isPresent();
    }
}
