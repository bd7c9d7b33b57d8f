package com.belritia.openaccess.common;

/**
 * Property names common to all data.
 */
public interface DataProperties {

    enum All {
        name,
        severity,
        snoozed,
        snoozedDescendant,
        inactive,
        knowledgeBase,
        userAssigned
    }

    /**
     * Properties for the library's own use, not shown to users.
     */
    enum Private {
        _sn,
        _stale
    }
}
