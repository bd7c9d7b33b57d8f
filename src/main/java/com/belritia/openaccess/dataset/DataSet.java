package com.belritia.openaccess.dataset;

import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.openaccess.Data;

import java.util.List;

/**
 * A set of data items, such as the result of a DataSet query.
 */
public interface DataSet extends Data, HasSeverity {

    List<DataSetItem> getItems();
}
