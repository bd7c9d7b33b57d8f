package com.belritia.openaccess.dataset;

import com.belritia.openaccess.serialise.jackson.OpenAccessDataSerialiser;

/**
 * Writes a data set item as its properties.
 */
public final class DataSetItemSerialiser extends OpenAccessDataSerialiser.AutoBeansCompatible<DataSetItemImpl> {

    public DataSetItemSerialiser() {
        super(DataSetItemImpl.class);
    }
}
