/*
 * Read contract for one data set item: its properties plus typed accessors for name, value,
 * knowledge base, snoozed descendants, user assignment and database logging, on top of path, type,
 * severity, active and snoozed from the mixed-in interfaces.
 */
package com.belritia.openaccess.dataset;

import com.belritia.activemodel.common.HasActive;
import com.belritia.activemodel.common.HasPath;
import com.belritia.activemodel.common.HasSnoozed;
import com.belritia.activemodel.common.HasType;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.openaccess.Data;

/**
 * One item of a data set: a gateway, probe, entity, sampler, view, headline or cell.
 */
public interface DataSetItem extends Data, HasPath, HasType, HasSeverity, HasActive, HasSnoozed {

    enum Type {
        gateway,
        probe,
        managedEntity,
        sampler,
        dataview,
        headline,
        cell
    }

    String getName();

    String getValue();

    boolean hasKnowledgeBase();

    boolean hasSnoozedDescendant();

    boolean isAssignedToUser();

    String getDatabaseLoggingStatus();
}
