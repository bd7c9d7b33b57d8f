/*
 * Holds one data view as a mutable model object: a path-like id, a severity, a row header, column
 * headers, headlines, rows and a string property map. It is an observable that hands
 * DataViewEvents to DataViewListeners, and it also carries separate severity and error observables
 * for other subscribers. Instances made by the service's create() hold the service as config
 * listener, so changing the id re-keys them in its registry. The updater then edits the lists in
 * place and fires the events. Jackson annotations pick the plain headline and row classes when
 * reading JSON, and they skip the listener, the observables and the derived getters.
 */
package com.belritia.activemodel.plain.dataview;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.belritia.activemodel.common.ErrorObservable;
import com.belritia.activemodel.core.ConfigureListener;
import com.belritia.activemodel.dataview.DataViewEvent;
import com.belritia.activemodel.dataview.DataViewInternal;
import com.belritia.activemodel.dataview.DataViewListener;
import com.belritia.activemodel.dataview.DataViewPrinter;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.activemodel.severity.HasSeverityObservable;
import com.belritia.activemodel.severity.SeverityObservable;
import com.belritia.observable.AbstractObservable;
import com.belritia.openaccess.common.DataProperties;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.core.Properties;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewProperties;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.List;
import java.util.Map;

public final class DataViewPlain extends AbstractObservable<DataViewListener, DataViewEvent>
                                 implements DataViewInternal, HasSeverityObservable,
                                            ErrorObservable.HasErrorObservable, HasSeverity {

    /**
     * Starts empty rather than null. setId keeps it non-null, but the copy constructor takes
     * whatever the source returns.
     */
    private String id = "";
    private Severity severity = Severity.UNDEFINED;
    private String rowHeader = "";
    private List<String> columnHeaders = Lists.newArrayList();
    private List<DataViewHeadline> headlines = Lists.newArrayList();
    private List<DataViewRow> rows = Lists.newArrayList();
    /**
     * Stays null unless it is set. register only accepts views whose listener is the registering
     * service, so views built with either constructor cannot be registered as they are.
     */
    private ConfigureListener<DataViewPlain> configListener;
    private final SeverityObservable severityObservable = new SeverityObservable();
    private final ErrorObservable exceptionObservable = new ErrorObservable();
    /**
     * Backing store for getProperties and the sample getters. A map passed to setProperties goes
     * into this object rather than replacing it.
     */
    private Properties properties = new Properties();

    public DataViewPlain() {
    }

    /**
     * Takes the lists exactly as the source's getters return them, with no copy made here. Its
     * properties, however, are wrapped in a new Properties object. The config listener is left
     * null, so this copy cannot be registered with the service.
     */
    public DataViewPlain(DataView otherDV) {
        this.id = otherDV.getId();
        this.severity = otherDV.getSeverity();
        this.rowHeader = otherDV.getRowHeader();
        this.columnHeaders = otherDV.getColumnHeaders();
        this.headlines = otherDV.getHeadlines();
        this.rows = otherDV.getRows();
        this.properties = new Properties(otherDV.getProperties());
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Sets the id (path), treating null as empty, and notifies the config listener of the old path.
     */
    @Override
    public void setId(String pathParam) {
        // The service uses the old path to find the registry entry and move it. The listener is
        // called even when the id is unchanged. For a view that is not registered, the service
        // does nothing.
        String oldPath = id;
        id = pathParam;
        if (id == null) {
            id = "";
        }
        if (configListener !=null) {
            configListener.onConfigured(this, oldPath);
        }
    }

    @Override
    public String getRowHeader() {
        return rowHeader;
    }

    public void setRowHeader(String rowHeaderParam) {
        rowHeader = rowHeaderParam;
    }

    @Override
    public List<String> getColumnHeaders() {
        return columnHeaders;
    }

    public void setColumnHeaders(List<String> columnHeadersParam) {
        columnHeaders = columnHeadersParam;
    }
        
    @Override
    @JsonDeserialize(contentAs=DataViewHeadlinePlain.class)
    public List<DataViewHeadline> getHeadlines() {
        return headlines;
    }

    public void setHeadlines(List<DataViewHeadline> headlinesParam) {
        headlines = headlinesParam;
    }

    @Override
    @JsonDeserialize(contentAs=DataViewRowPlain.class)
    public List<DataViewRow> getRows() {
        return rows;
    }

    public void setRows(List<DataViewRow> rowsParam) {
        rows = rowsParam;
    }

    /**
     * @return the configListener
     */
    @JsonIgnore
    public ConfigureListener<DataViewPlain> getConfigListener() {
        return configListener;
    }

    /**
     * @param configListenerParam the configListener to set
     */
    public void setConfigListener(ConfigureListener<DataViewPlain> configListenerParam) {
        configListener = configListenerParam;
    }

    @Override
    public Map<String,String> getProperties() {
        return properties.getMap();
    }

    /**
     * A null map is ignored, and the current properties stay in place.
     */
    public void setProperties(Map<String,String> propertiesParam) {
        if (propertiesParam != null) {
            this.properties.set(propertiesParam);
        }
    }

    /**
     * Lets the updater change properties in place instead of going through the plain map view.
     */
    @JsonIgnore
    public Properties getMutableProperties() {
        return this.properties;
    }

    @Override
    @JsonIgnore
    public Integer getSampleInterval() {
        // Reads the sample interval from the property map by its key, so the value follows every
        // property update.
        return properties.getInteger(DataViewProperties.DataView.sampleInterval);
    }

    @Override
    @JsonIgnore
    public String getSampleInfo() {
        return properties.get(DataViewProperties.DataView.sampleInfo);
    }

    @Override
    protected void fireEvent(DataViewListener listener, DataViewEvent event) {
        listener.onDataViewEvent(event);
    }

    @Override
    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severityParam) {
        this.severity = severityParam;
    }

    @JsonIgnore
    @Override
    public SeverityObservable getSeverityObservable() {
        return severityObservable;
    }

    @JsonIgnore
    @Override
    public ErrorObservable getErrorObservable() {
        return exceptionObservable;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }


        // Accepts any DataView, not only this class, and compares all seven values, including the
        // property map.
        if (o instanceof DataView) {
            DataView that = (DataView) o;

            return
                Objects.equal(this.getId(), that.getId()) &&
                Objects.equal(this.getSeverity(), that.getSeverity()) &&
                Objects.equal(this.getRowHeader(), that.getRowHeader())&&
                Objects.equal(this.getColumnHeaders(), that.getColumnHeaders())&&
                Objects.equal(this.getHeadlines(), that.getHeadlines())&&
                Objects.equal(this.getProperties(), that.getProperties())&&
                Objects.equal(this.getRows(), that.getRows());

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same seven values as equals, so two equal instances of this class get the same
        // hash.
        return Objects.hashCode(getId(), getSeverity(), getProperties(), getRowHeader(),
                           getColumnHeaders(), getHeadlines(), getRows());
    }

    @Override
    public DataViewInternal copy() {
        return DataViewCopy.dataViewCopy(this);
    }


    @Override
    public String toString() {
        return mkString(true);
    }

    @JsonIgnore
    public Properties getNormalisedProperties() {
        // Builds a new Properties from the map, so adding severity and id does not alter this
        // view's own properties.
        Properties allProps = new Properties(properties.getMap());
        allProps.put(DataProperties.All.severity, getSeverity());
        allProps.put(DataViewProperties.All.id, getId());
        return allProps;
    }

    /**
     * Prints the normalised properties between braces, one per line with a tab prefix. When
     * printTable is true, the DataViewPrinter table follows the closing brace.
     */
    public String mkString(boolean printTable) {
        StringBuilder buff = new StringBuilder();
        buff.append("{").append("\n");
        buff.append(getNormalisedProperties().mkString("\t", "\n"));
        buff.append("}");
        if (printTable) {
            buff.append(DataViewPrinter.printTable(this));
        }
        return buff.toString();
    }

}
