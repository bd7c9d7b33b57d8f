/*
 * Applies DataViewChange messages to the data views registered under a path, using the multimap
 * the service shares with it. update walks every view at the path. For each view, applyChange
 * edits headers, rows, headlines, cells or severity in place, the change's properties are merged
 * in, and one DataViewEvent fires if anything changed. The static helpers also serve the service:
 * unpopulate empties a view when it is unregistered, and cloneToPlain and populateFromExisting
 * fill a view from another view's data. Severity changes go to each view's separate severity
 * observable.
 */
package com.belritia.activemodel.plain.dataview;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.belritia.activemodel.dataview.DataViewInternal;
import com.belritia.activemodel.dataview.DataViewUpdater;
import com.belritia.collection.CollectionUtility;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewHeadline;
import com.belritia.openaccess.dataview.DataViewRow;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class DataViewUpdaterPlain implements DataViewUpdater {
    private final Multimap<String, DataViewPlain> registered;

    public DataViewUpdaterPlain(Multimap<String, DataViewPlain> registeredParam) {
        registered = registeredParam;
    }

    @Override
    public void update(String dataViewPath, DataViewChange change) {
        Collection<DataViewPlain> dataViewsForTarget = registered.get(dataViewPath);
        // Works on a copy of the views at the path, so listeners that react to an event can
        // register or unregister views while the loop runs.
        for (DataViewPlain dv : Lists.newArrayList(dataViewsForTarget)) {
            updateDataView(dv, change);
        }
    }

    @Override
    public void populateFromExistingData(String dvPath, DataViewInternal toChange){
        Collection<DataViewPlain> registeredDvs = registered.get(dvPath);
        // Finds the first view at the path that is not toChange by reference. The null default
        // makes checkNotNull below throw when toChange is the only view there. Example: A and B
        // are registered at "p" and B is new, so B receives A's headers, rows, headlines and
        // properties.
        DataViewPlain existingDataView = Iterables.find(registeredDvs,Predicates.not(DataViewUpdaterPlain.<DataViewInternal>sameAs(toChange)), null);
        Preconditions.checkNotNull(existingDataView, "Populated dataview not found: " + dvPath);
        populateFromExisting(existingDataView, (DataViewPlain)toChange);
    }

    public static void populateFromExisting(DataView source, DataViewPlain toChange) {
        cloneToPlain(source, toChange);
        // Replaces the properties that cloneToPlain just set with a HashMap copy of the source's
        // map.
        toChange.getMutableProperties().set(new HashMap<String, String>(source.getProperties()));
        // The POPULATED event and then a severity event always fire here, even when the data was
        // already the same.
        toChange.fireEvent(new DataViewEventPlain(DataViewChange.Type.POPULATED, toChange));
        fireSeverityEvent(toChange, toChange.getSeverity());
    }

    public static void updateDataView(DataViewPlain dv, DataViewChange change) {
        boolean updated = false;

        if (applyChange(dv, change)) {
            updated = true;
        }
        // Runs even when applyChange handled the type, so one change can carry both a structural
        // edit and property updates.
        if (dv.getMutableProperties().updateOrClear(change.getProperties())) {
            updated = true;
        }

        if (updated) {
            dv.fireEvent(new DataViewEventPlain(dv, change));
        }
    }

    private static boolean applyChange(DataViewPlain dv, DataViewChange change) {
        // Every type listed below counts as an update. Only types outside this switch return
        // false.
        boolean updated = true;
        switch(change.getType()) {
            case POPULATED:
                handlePopulateChanges(dv, change);
                break;
            case UNPOPULATED:
                unpopulate(dv);
                break;
            case CELL_UPDATE:
                updateCell(dv, change);
                break;
            case ROW_ADDED:
                // Inserts at the change's row index and shifts later rows down. Later cell updates
                // address rows by these new positions.
                dv.getRows().add(change.getRow(), (DataViewRow)change.getData());
                break;
            case ROW_REMOVED:
                dv.getRows().remove(change.getRow());
                break;
            case HEADLINE_ADDED:
                // Headlines are appended at the end, whereas rows take an index.
                dv.getHeadlines().add((DataViewHeadline)change.getData());
                break;
            case HEADLINE_UPDATED:
                updateHeadline(dv, change);
                break;
            case HEADLINE_REMOVED:
                dv.getHeadlines().remove(change.getColumn());
                break;
            case SEVERITY_UPDATED:
                // The severity event fires even if the new severity equals the old one.
                dv.setSeverity(change.getSeverity());
                fireSeverityEvent(dv, change.getSeverity());
                break;

            default:
                updated = false;
                break;
        }
        return updated;
    }

    private static void updateHeadline(DataViewPlain dv, DataViewChange change) {
        DataViewHeadline newHeadline = (DataViewHeadline) change.getData();
        // Only the headline's properties change. The cast needs the stored headline to be a
        // DataViewHeadlinePlain.
        DataViewHeadlinePlain existingHeadline = (DataViewHeadlinePlain)dv.getHeadlines().get(change.getColumn());
        existingHeadline.getMutableProperties().updateOrClear(newHeadline.getProperties());
    }

    private static void updateCell(DataViewPlain dv, DataViewChange change) {
        DataViewCell newCell = (DataViewCell)change.getData();
        // The row index picks the row, then the column index picks the cell within it. An index
        // out of range throws IndexOutOfBoundsException.
        DataViewCellPlain existingCell
            = (DataViewCellPlain)(dv.getRows()
                    .get(change.getRow())
                    .getCells()
                    .get(change.getColumn()));

        existingCell.getMutableProperties().updateOrClear(newCell.getProperties());

    }

    public static void unpopulate(DataViewPlain dv) {
        // Installs new empty lists rather than clearing the old ones, so a list fetched earlier
        // from a getter keeps its contents. Properties and the row header are left as they are.
        List<String> emptyHeaders = Lists.newArrayList();
        dv.setColumnHeaders(emptyHeaders);

        List<DataViewHeadline> emptyHeadlines = Lists.newArrayList();
        dv.setHeadlines(emptyHeadlines);

        List<DataViewRow> emptyRows = Lists.newArrayList();
        dv.setRows(emptyRows);

        dv.setSeverity(Severity.UNDEFINED);
        fireSeverityEvent(dv, Severity.UNDEFINED);
    }

    public void fireError(String dvId, Exception ex) {
        // Iterates over a snapshot, as update does, since a listener may close its stream.
        for (DataViewPlain dv : Lists.newArrayList(registered.get(dvId))) {
            dv.getErrorObservable().fireError(ex);
        }
    }

    public static void fireSeverityEvent(DataViewPlain dv, Severity severity){
        dv.getSeverityObservable().fireEvent(severity);
    }


    private static void handlePopulateChanges(DataViewPlain dv, DataViewChange change) {
        Severity prevSeverity = dv.getSeverity();
        if (change.getType() == DataViewChange.Type.POPULATED) {
            DataView changeData = (DataView) change.getData();
            cloneToPlain(changeData, dv);
        }
        // Fires only when cloning changed the severity, compared with !=. An unchanged severity
        // produces no severity event.
        if (prevSeverity != dv.getSeverity()) {
            fireSeverityEvent(dv, dv.getSeverity());
        }
    }

    public static void cloneToPlain(DataView immutableData, DataViewPlain mutableData) {
        // Null source lists become empty lists. Each list is copied into a new ArrayList, so later
        // in-place edits of rows and headlines never touch the source, though the elements are
        // shared. The id is not copied, so the view keeps its path.
        mutableData.setColumnHeaders(Lists.newArrayList(CollectionUtility.newListIfNull(immutableData.getColumnHeaders())));
        mutableData.setHeadlines(Lists.newArrayList(CollectionUtility.newListIfNull(immutableData.getHeadlines())));
        mutableData.setRows(Lists.newArrayList(CollectionUtility.newListIfNull(immutableData.getRows())));
        mutableData.setRowHeader(immutableData.getRowHeader());
        mutableData.setSeverity(immutableData.getSeverity());
        mutableData.getMutableProperties().set(immutableData.getProperties());
    }

    /**
     * Predicate matching by reference identity rather than equals.
     */
    private static <T> Predicate<T> sameAs(final T other) {
        return new Predicate<T>() {
            @Override
            public boolean apply(T input) {
                return input == other;
            }
        };
    }

}
