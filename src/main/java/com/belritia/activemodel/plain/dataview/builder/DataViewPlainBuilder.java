/*
 * Assembles a DataViewPlain table. The id, severity, row header and column headers go straight
 * onto one model instance as they are set, while headlines and rows are gathered in lists that
 * build attaches. The static headlineBuilder, rowBuilder and cellBuilder methods give callers the
 * nested builders in one place. random uses them to generate a table in which every row has one
 * cell per column header.
 */
package com.belritia.activemodel.plain.dataview.builder;

import com.google.common.collect.Lists;
import com.belritia.activemodel.plain.dataview.DataViewPlain;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.RandomBuilderUtil;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.List;
import java.util.Map;

public final class DataViewPlainBuilder {

   /**
    * Created once with the builder, so every build call returns this same instance rather than a
    * new model.
    */
   private final DataViewPlain model = new DataViewPlain();
   private final List<DataViewHeadline> headlines = Lists.newArrayList();
   private final List<DataViewRow> rows = Lists.newArrayList();

   protected DataViewPlainBuilder() {}

   public static DataViewPlainBuilder builder() {
      return new DataViewPlainBuilder();
   }

   public static DataViewHeadlinePlainBuilder headlineBuilder() {
      return DataViewHeadlinePlainBuilder.builder();
   }

   public static DataViewRowPlainBuilder rowBuilder() {
      return DataViewRowPlainBuilder.builder();
   }

   public static DataViewCellPlainBuilder cellBuilder() {
      return DataViewCellPlainBuilder.builder();
   }

   /**
    * Passes the builder's own headline and row lists to the model each time it is called.
    */
   public DataViewPlain build() {
      model.setRows(this.rows);
      model.setHeadlines(this.headlines);
      return this.model;
   }

   public DataViewPlainBuilder random() {
      path(RandomBuilderUtil.genString());
      severity(RandomBuilderUtil.genSeverity());
      rowHeader(RandomBuilderUtil.genString());
      final int numHeadlines = RandomBuilderUtil.genItemCount();
      // The same numCols feeds both the column header list and every random row; for example,
      // numCols 3 gives three headers and three cells per row.
      final int numCols = RandomBuilderUtil.genItemCount();
      final int numRows = RandomBuilderUtil.genItemCount();
      final List<String> colHeaders = Lists.newArrayList();
      for (int i = 0; i < numCols; i++) {
         colHeaders.add(RandomBuilderUtil.genString());
      }
      this.model.setColumnHeaders(colHeaders);
      for (int i = 0; i < numHeadlines; i++) {
         this.headlines.add(headlineBuilder().random().build());
      }
      for (int i = 0; i < numRows; i++) {
         this.rows.add(rowBuilder().random(numCols).build());
      }
      return this;
   }

   public DataViewPlainBuilder path(String pathParam) {
      this.model.setId(pathParam);
      return this;
   }

   public DataViewPlainBuilder properties(Map<String, String> metaDataParam) {
      this.model.getMutableProperties().set(metaDataParam);
      return this;
   }

   public DataViewPlainBuilder severity(Severity severityParam) {
       this.model.setSeverity(severityParam);
      return this ;
   }
   public DataViewPlainBuilder rowHeader(String rowHeaderParam) {
      model.setRowHeader(rowHeaderParam);
      return this;
   }

   /**
    * Copies the varargs into a new list sized to the argument count; calling it with no arguments
    * sets an empty header list, and a second call replaces the first.
    */
   public DataViewPlainBuilder colHeaders(String... colHeaders) {
      final List<String> columnHeadersValue = Lists.newArrayListWithCapacity(colHeaders.length);
      for (String header : colHeaders) {
         columnHeadersValue.add(header);
      }
      model.setColumnHeaders(columnHeadersValue);
      return this;
   }

   /**
    * Builds the headline immediately, so later setter calls on that builder do not reach this
    * view.
    */
   public DataViewPlainBuilder headline( DataViewHeadlinePlainBuilder headlineBuilder){
      return headline( headlineBuilder.build());
   }
   
   public DataViewPlainBuilder headline( DataViewHeadline headlineParam){
      this.headlines.add(headlineParam);
      return this;
   }
   
   public DataViewPlainBuilder row( DataViewRowPlainBuilder rowBuilder){
      rows.add(rowBuilder.build());
      return this;
   }   
}
