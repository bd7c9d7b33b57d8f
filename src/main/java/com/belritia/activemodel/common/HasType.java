/*
 * Exposes an object's dataset item type as a DataSetItem.Type.
 */
package com.belritia.activemodel.common;

import com.belritia.openaccess.dataset.DataSetItem;

public interface HasType {

    public DataSetItem.Type getType();

}
