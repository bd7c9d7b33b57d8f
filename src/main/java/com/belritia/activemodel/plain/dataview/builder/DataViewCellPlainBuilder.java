/*
 * Collects the fields of one data view cell through chained setters, then build writes them into a
 * fresh DataViewCellPlain's mutable properties under the shared property keys. Each setter only
 * overwrites a field and returns the same builder, so calls may come in any order and the last
 * call for a field wins. random fills every field, plus a random number of extra string
 * properties, to produce generated test data.
 */
package com.belritia.activemodel.plain.dataview.builder;

import com.google.common.collect.Maps;
import com.belritia.activemodel.plain.dataview.DataViewCellPlain;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.RandomBuilderUtil;
import com.belritia.openaccess.dataview.DataViewProperties;

import java.util.Map;

public final class DataViewCellPlainBuilder {

   /**
    * Defaults to an empty string, whereas value and severity stay null when never set.
    */
   private String cellId = "";
   private String cellValue;
   private Severity cellSeverity;
   private boolean cellSnoozed;
   /**
    * Defaults to true, so an untouched builder yields an active cell; build stores the negation
    * under the inactive key, so true becomes inactive=false.
    */
   private boolean cellActive = true;
   /**
    * Extra key/value pairs; calling property() again with the same key replaces the earlier value,
    * since this is a map.
    */
   private final Map<String, String> props = Maps.newHashMap();
   private boolean allowNullValues;

   protected DataViewCellPlainBuilder() {}

   public static DataViewCellPlainBuilder builder() {
      return new DataViewCellPlainBuilder();
   }

   public DataViewCellPlain build() {

      final DataViewCellPlain cell = new DataViewCellPlain();
      cell.getMutableProperties().put(DataViewProperties.All.id, this.cellId);
      cell.getMutableProperties().put(DataViewProperties.Cell.value, this.cellValue);
      cell.getMutableProperties().put(DataProperties.All.severity, this.cellSeverity);
      cell.getMutableProperties().put(DataProperties.All.snoozed, this.cellSnoozed);
      cell.getMutableProperties().put(DataProperties.All.inactive, !this.cellActive);
      cell.getMutableProperties().setAllowNullValues(this.allowNullValues);
      // The extra properties are merged only after the standard keys and the null-value setting
      // are already in place.
      cell.getMutableProperties().update(this.props);
      return cell;
   }

   public DataViewCellPlainBuilder random() {
      id(RandomBuilderUtil.genString());
      value(RandomBuilderUtil.genString());
      severity(RandomBuilderUtil.genSeverity());
      snoozed(RandomBuilderUtil.genBoolean());
      active(RandomBuilderUtil.genBoolean());
      final int numProperties = RandomBuilderUtil.genItemCount();
      for (int i = 0; i < numProperties; i++) {
         property(RandomBuilderUtil.genString(), RandomBuilderUtil.genString());
      }
      return this;
   }

   public DataViewCellPlainBuilder id(String idParam) {
      this.cellId = idParam;
      return this;
   }

   public DataViewCellPlainBuilder value(String valueParam) {
      this.cellValue = valueParam;
      return this;
   }

   public DataViewCellPlainBuilder severity(Severity severityParam) {
      this.cellSeverity = severityParam;
      return this;
   }

   public DataViewCellPlainBuilder snoozed(boolean snoozedParam) {
      this.cellSnoozed = snoozedParam;
      return this;
   }

   public DataViewCellPlainBuilder active(boolean activeParam) {
      this.cellActive = activeParam;
      return this;
   }

   public DataViewCellPlainBuilder property(String key, String value) {
      this.props.put(key, value);
      return this;
   }

   public DataViewCellPlainBuilder allowNullValues(boolean allowNullValuesParam) {
      this.allowNullValues = allowNullValuesParam;
      return this;
   }
}
