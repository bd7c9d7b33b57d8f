/*
 * Collects a data view headline's value, name, severity, snooze flag, active flag and id, then
 * build creates a DataViewHeadlinePlain. The name is set directly on it and the rest are stored as
 * mutable properties under the shared keys. Setters simply overwrite a field and return the
 * builder, so the last call for a field wins, and random fills every field for generated test
 * data.
 */
package com.belritia.activemodel.plain.dataview.builder;

import com.belritia.activemodel.plain.dataview.DataViewHeadlinePlain;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.RandomBuilderUtil;
import com.belritia.openaccess.dataview.DataViewProperties;

public final class DataViewHeadlinePlainBuilder {

   private String headlineValue;
   private String headlineName;
   private Severity headlineSeverity;
   private boolean headlineSnoozed;
   /**
    * Defaults to false, unlike the cell builder's active flag, so a headline built without
    * active(true) is stored as inactive.
    */
   private boolean headlineActive;
   private String headlineId;

   protected DataViewHeadlinePlainBuilder() {}

   public static DataViewHeadlinePlainBuilder builder() {
      return new DataViewHeadlinePlainBuilder();
   }

   public DataViewHeadlinePlain build() {

      final DataViewHeadlinePlain headline = new DataViewHeadlinePlain();
      headline.getMutableProperties().put(DataViewProperties.Cell.value, this.headlineValue);
      // The name is a direct field of the headline object, not one of its mutable properties.
      headline.setName(this.headlineName);
      headline.getMutableProperties().put(DataProperties.All.severity, this.headlineSeverity);
      headline.getMutableProperties().put(DataProperties.All.snoozed, this.headlineSnoozed);
      // Stored inverted: active(true) gives inactive=false, and the default false gives
      // inactive=true.
      headline.getMutableProperties().put(DataProperties.All.inactive, !this.headlineActive);
      headline.getMutableProperties().put(DataViewProperties.All.id, this.headlineId);
      return headline;
   }

   public DataViewHeadlinePlainBuilder random() {
      id(RandomBuilderUtil.genString());
      name(RandomBuilderUtil.genString());
      value(RandomBuilderUtil.genString());
      severity(RandomBuilderUtil.genSeverity());
      snoozed(RandomBuilderUtil.genBoolean());
      active(RandomBuilderUtil.genBoolean());
      return this;
   }

   public DataViewHeadlinePlainBuilder value(String valueParam) {
      this.headlineValue = valueParam;
      return this;
   }

   public DataViewHeadlinePlainBuilder name(String nameParam) {
      this.headlineName = nameParam;
      return this;
   }

   public DataViewHeadlinePlainBuilder severity(Severity severityParam) {
      this.headlineSeverity = severityParam;
      return this;
   }

   public DataViewHeadlinePlainBuilder snoozed(boolean snoozedParam) {
      this.headlineSnoozed = snoozedParam;
      return this;
   }

   public DataViewHeadlinePlainBuilder active(boolean activeParam) {
      this.headlineActive = activeParam;
      return this;
   }

   public DataViewHeadlinePlainBuilder id(String idParam) {
      this.headlineId = idParam;
      return this;
   }
}
