package com.belritia.openaccess;

import java.io.Serializable;

/**
 * A query for data of type D.
 *
 * @param <D> Query result data type.
 */
public interface Query<D> extends Serializable {

    String getQuery();

    String getProperty(String name);

    Class<D> getDataType();
}
