package com.belritia.activemodel.dataset;

import com.belritia.activemodel.core.Service;
import com.belritia.openaccess.dataset.DataSetChange;

/**
 * A service to register Open Access DataSet queries, get change
 * notifications from the node and facilitate workflows on data that matches
 * those queries.
 *
 */
public interface DataSetService extends Service<DataSetInternal, DataSetChange> {


}
