/*
 * Service that creates, registers and unregisters DataViewInternal instances, typed on
 * DataViewChange.
 */
package com.belritia.activemodel.dataview;

import com.belritia.activemodel.core.Service;
import com.belritia.openaccess.dataview.DataViewChange;

public interface DataViewService extends Service<DataViewInternal, DataViewChange> {

}
