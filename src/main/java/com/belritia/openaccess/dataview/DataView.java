package com.belritia.openaccess.dataview;

import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.openaccess.Data;

import java.util.List;

/**
 * A data view: headlines, and a table of rows under column headers.
 */
public interface DataView extends DataViewChangeData, Data, HasSeverity {

    String getId();

    String getRowHeader();

    List<String> getColumnHeaders();

    List<DataViewHeadline> getHeadlines();

    List<DataViewRow> getRows();

    Integer getSampleInterval();

    String getSampleInfo();
}
