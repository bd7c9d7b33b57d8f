/*
 * Compares two plain data views field by field, using the same seven values as
 * DataViewPlain.equals, except that properties come from the public map of the mutable properties.
 */
package com.belritia.activemodel.plain.dataview;

import com.google.common.base.Objects;

public final class DataViewUtil {
     /**
      * Every comparison runs, since &= does not short-circuit. The result is true only if all of
      * them match.
      */
     public static boolean viewsEqual(DataViewPlain left, DataViewPlain right) {
        boolean ret = Objects.equal(left.getId(), right.getId());
        ret &= Objects.equal(left.getSeverity(), right.getSeverity());
        ret &= Objects.equal(left.getRowHeader(), right.getRowHeader());
        ret &= Objects.equal(left.getColumnHeaders(), right.getColumnHeaders());
        ret &= Objects.equal(left.getHeadlines(), right.getHeadlines());
        ret &= Objects.equal(left.getRows(), right.getRows());
        ret &= Objects.equal(left.getMutableProperties().getPublicMap(), right.getMutableProperties().getPublicMap());

        return ret;
    }

}
