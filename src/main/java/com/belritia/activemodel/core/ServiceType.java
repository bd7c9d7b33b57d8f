package com.belritia.activemodel.core;

/**
 * The types of service available through the repository.
 */
public enum ServiceType {
    /**
     * The DataView Service.
     */
    DATAVIEW,
    /**
     * The StateTree Service.
     */
    STATE_TREE,
    /**
     *  The Connection Service.
     */
    CONNECTION,
    /**
     *  The Chart Service.
     */
    CHART,
    /**
     *  The List Service.
     */
    LIST,
    /**
     *  The Command Service.
     */
    COMMAND
}
