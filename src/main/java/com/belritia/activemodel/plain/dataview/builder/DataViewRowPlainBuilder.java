/*
 * Builds one DataViewRowPlain from an id, a name and an ordered list of cells. Cells can be added
 * as finished cell objects, as cell builders built on the spot, or as plain strings that each
 * become a default cell holding that value. build passes the accumulated list to the row.
 */
package com.belritia.activemodel.plain.dataview.builder;

import com.google.common.collect.Lists;
import com.belritia.activemodel.plain.dataview.DataViewRowPlain;
import com.belritia.openaccess.dataset.RandomBuilderUtil;
import com.belritia.openaccess.dataview.DataViewCell;

import java.util.List;

public final class DataViewRowPlainBuilder {

   private String rowId;
   private String rowName;
   private final List<DataViewCell> cellValues = Lists.newArrayList();

   protected DataViewRowPlainBuilder() {}

   public static DataViewRowPlainBuilder builder() {
      return new DataViewRowPlainBuilder();
   }

   public DataViewRowPlain build() {
      final DataViewRowPlain row = new DataViewRowPlain();
      row.setId(this.rowId);
      row.setName(this.rowName);
      row.setCells(this.cellValues);
      return row;
   }

   /**
    * Appends numCols random cells after any cells already added, so the caller must pass the
    * column count to keep the row aligned with its headers.
    */
   public DataViewRowPlainBuilder random(final int numCols) {
      id(RandomBuilderUtil.genString());
      name(RandomBuilderUtil.genString());
      for (int i = 0; i < numCols; i++) {
         this.cellValues.add(DataViewPlainBuilder.cellBuilder().random().build());
      }

      return this;
   }

   public DataViewRowPlainBuilder id(String idParam) {
      this.rowId = idParam;
      return this;
   }

   public DataViewRowPlainBuilder name(String nameParam) {
      this.rowName = nameParam;
      return this;
   }

   public DataViewRowPlainBuilder cell( DataViewCellPlainBuilder cellBuilder){
      this.cellValues.add(cellBuilder.build());
      return this;
   }
   
   /**
    * Each string becomes a cell with an empty id, active, not snoozed and no severity, added in
    * argument order.
    */
   public DataViewRowPlainBuilder cells(String... value) {
      for( String cellValue : value){
         cell(DataViewCellPlainBuilder.builder().value(cellValue));
      }
      return this;
   }

    public DataViewRowPlainBuilder cells(DataViewCell... cells) {
        for (DataViewCell cell : cells) {
            cellValues.add(cell);
        }
        return this;
    }
}
