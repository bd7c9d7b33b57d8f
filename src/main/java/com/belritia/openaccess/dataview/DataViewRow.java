package com.belritia.openaccess.dataview;

import java.util.List;

/**
 * A row of a data view.
 */
public interface DataViewRow extends DataViewChangeData {

    String getId();

    String getName();

    List<DataViewCell> getCells();
}
