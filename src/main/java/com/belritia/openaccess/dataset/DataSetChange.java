package com.belritia.openaccess.dataset;

import com.belritia.openaccess.Data;

import java.util.List;

/**
 * A change to a data set: items added, removed or updated.
 */
public interface DataSetChange extends Data {

    enum Type {
        ADD,
        REMOVE,
        UPDATE
    }

    Type getType();

    List<DataSetItem> getItems();
}
