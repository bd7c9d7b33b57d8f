package com.belritia.activemodel.dataset;

import com.google.common.base.Optional;
import com.belritia.activemodel.common.ErrorObservable;
import com.belritia.openaccess.dataset.DataSet;

/**
 * Internal representation of the DataSet, with access to its XPath query, its listeners
 * and its error observable.
 *
 */
public interface DataSetInternal extends DataSet, ErrorObservable.HasErrorObservable {

    /**
     * Xpath Query string of the underlying data set
     * @return the value passed in setPath
     */
    String getPath();

    /**
     * The underlying source string.
     * @param path the raw xpath query used to drive this data set
     */
    void setPath(String path);
    
    /**
     * Attach a listener
     * @param listener not null
     */
    void addListener(DataSetListener listener);

    /**
     * Remove a listener
     * @param listener not null
     */
    void removeListener(DataSetListener listener);

    /**
     * Takes a data set item path, e.g. //*[@name='foo']/item and returns the index of that item.
     * @param path not null
     * @return the index of the item if a matching is found, none otherwise
     */
    Optional<Integer> pathToIndex(String path);

}
