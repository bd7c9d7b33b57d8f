/*
 * Models one row of a data view: an id, a name and the row's cells, all three of which are used
 * for equality and hashing. Rows read from JSON get DataViewCellPlain cells, which is the class
 * the updater casts to when it changes a cell's properties.
 */
package com.belritia.activemodel.plain.dataview;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Objects;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.ArrayList;
import java.util.List;

public final class DataViewRowPlain implements DataViewRow {
    private String name;
    private List<DataViewCell> cells = new ArrayList<DataViewCell>();
    private String id;

    public DataViewRowPlain() {}

    /**
     * Copies the cells into this row's own list, so adding or removing cells here leaves the
     * source's list alone. The cells themselves are shared.
     */
    public DataViewRowPlain(DataViewRow other) {
        this.name = other.getName();
        this.cells.addAll(other.getCells());
        this.id = other.getId();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String nameParam) {
        name = nameParam;
    }

    @Override
    @JsonDeserialize(contentAs=DataViewCellPlain.class)
    public List<DataViewCell> getCells() {
        return cells;
    }

    public void setCells(List<DataViewCell> cellsParam) {
        cells = cellsParam;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String idParam) {
        id = idParam;
    }

    @Override
    public boolean equals(Object obj) {

        if(this == obj) {
            return true;
        }

        // Only another DataViewRowPlain can be equal, even if some other DataViewRow holds the
        // same values.
        if (obj instanceof DataViewRowPlain) {
            DataViewRowPlain other = (DataViewRowPlain) obj;

            return
                Objects.equal(name,  other.getName()) &&
                Objects.equal(id, other.getId()) &&
                Objects.equal(cells, other.getCells());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name, id, cells);
    }

    @Override
    public String toString() {
        return "ROW: {id: " + id + ", name: " + name + "} " + cells.toString();
    }

}
