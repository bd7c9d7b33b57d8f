/*
 * Read contract of a data view cell: id, value, database logging status, knowledge base and user
 * assignment, plus properties, severity, active and snoozed from its parent interfaces.
 */
package com.belritia.openaccess.dataview;

import com.belritia.activemodel.common.HasActive;
import com.belritia.activemodel.common.HasSnoozed;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.openaccess.Data;

/**
 * A cell of a data view.
 */
public interface DataViewCell extends DataViewChangeData, Data, HasSeverity, HasActive, HasSnoozed {

    String getId();

    String getValue();

    String getDatabaseLoggingStatus();

    boolean hasKnowledgeBase();

    boolean isAssignedToUser();
}
