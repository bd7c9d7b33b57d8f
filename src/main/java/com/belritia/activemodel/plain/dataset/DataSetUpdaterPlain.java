/*
 * Applies ADD, REMOVE and UPDATE changes to the DataSetPlain instances registered under an id in a
 * multimap shared with the caller, then tells each set's listeners what happened. Every entry
 * point follows the same order: record the set's severity, change items or properties, fire one
 * DataSetEventPlain, and fire a severity event only if the severity now differs. update goes
 * through updateSet for each registered set, and populateFromExistingData refills a set from the
 * first set registered under a part id. Items are rebuilt through DataSetItemBuilder before they
 * are stored, and removal matches items by path or by their "_source" property.
 */
package com.belritia.activemodel.plain.dataset;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.belritia.activemodel.dataset.DataSetInternal;
import com.belritia.activemodel.dataset.DataSetUpdater;
import com.belritia.collection.CollectionUtility;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetChangeBuilder;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.openaccess.dataset.DataSetItemBuilder;

import java.util.Collection;
import java.util.List;

public final class DataSetUpdaterPlain implements DataSetUpdater {
	/**
	 * The constructor keeps the caller's multimap itself, not a copy, so sets the caller registers
	 * later are reached by update.
	 */
	private final Multimap<String, DataSetPlain> registered;

	public DataSetUpdaterPlain(final Multimap<String, DataSetPlain> registeredParam) {
		registered = registeredParam;
	}

	@Override
	public void update(final String id, final DataSetChange change) {
		final Collection<DataSetPlain> registeredSets = registered.get(id);

		// Iterating over a snapshot list keeps the loop steady if listeners fired for one set
		// register or unregister sets under the same id.
		for (DataSetPlain set : Lists.newArrayList(registeredSets)) {
			updateSet(set, change);
		}
	}

	/**
	 * The set counts as updated if the change type is ADD, REMOVE or UPDATE, even when nothing
	 * matched, or if updateOrClear reports a property change. Either way at most one event fires.
	 */
	public static void updateSet(final DataSetPlain set, final DataSetChange change) {
		Severity previousSeverity = set.getSeverity();
		
		boolean updated = false;
		if (applyChange(set, change)) {
			updated = true;
		}
		// This runs even when applyChange already returned true, because the two checks are
		// separate ifs rather than a short-circuit, so properties are always applied.
		if (set.getMutableProperties().updateOrClear(change.getProperties())) {
			updated = true;
		}
		if (updated) {
			set.fireEvent(new DataSetEventPlain(set, change));
			fireUpdateSeverityIfRequired(set, previousSeverity, set.getSeverity());
		}
	}
	
	/**
	 * Returns true for the three handled types whatever their effect, and false for any other
	 * type, which leaves the items untouched.
	 */
	private static boolean applyChange(final DataSetPlain set, final DataSetChange change) {
		boolean updated = true;
		switch (change.getType()) {
			case ADD:
				performAdd(change, set);
				break;
			case REMOVE:
				performRemove(change, set);
				break;
			case UPDATE:
				performUpdate(change, set);
				break;
			default :
				updated = false;
				break;
		}
		return updated;
	}

	/**
	 * Removes every item whose "_source" property equals source. A null source throws on equals.
	 */
	public static void removeItemsFromSource(final DataSetPlain set, final String source) {
		Severity previousSeverity = set.getSeverity();
		final List<DataSetItem> removed = Lists.newArrayList();
		for (DataSetItem item : set.getItems()) {
			if (source.equals(item.getProperties().get("_source")))
				removed.add(item);
		}
		// Matches are collected first and removed in a second pass, so the item list is never
		// changed while it is being iterated.
		for (DataSetItem removedItem : removed) {
			set.getItems().remove(removedItem);
		}

		// The REMOVE change lists only the items actually removed, and nothing fires when none
		// matched.
		if (!removed.isEmpty()) {
			final DataSetChange build = DataSetChangeBuilder.builder().type(DataSetChange.Type.REMOVE).items(removed).build();
			set.fireEvent(new DataSetEventPlain(set, build));
			fireUpdateSeverityIfRequired(set, previousSeverity, set.getSeverity());
		}
	}

	@Override
	public void populateFromExistingData(final String partId, final DataSetInternal set) throws IllegalArgumentException {
		// The cast throws ClassCastException for any DataSetInternal that is not a DataSetPlain.
		// The event fires even if the source set had no items.
		final DataSetPlain setPlain = (DataSetPlain) set;
		Severity previousSeverity = set.getSeverity();
		
		final DataSetPlain existingList = CollectionUtility.getFirst(registered.get(partId));
		final DataSetChange change = DataSetChangeBuilder.builder().type(DataSetChange.Type.ADD).items(existingList.getItems()).build();

		performPopulate(change, setPlain);
		
		setPlain.fireEvent(new DataSetEventPlain(set, change));
		fireUpdateSeverityIfRequired(setPlain, previousSeverity, set.getSeverity());
	}

	/**
	 * Replaces the whole item list with rebuilt copies rather than appending, so items already in
	 * the set are dropped.
	 */
	private static void performPopulate(final DataSetChange change, final DataSetPlain set) {
		final List<DataSetItem> setData = Lists.newArrayList();
		for (DataSetItem item : change.getItems()) {
			setData.add(DataSetItemBuilder.builder().item(item).build());
		}
		set.getMutableProperties().set(change.getProperties());
		set.setItems(setData);
	}

	/**
	 * Only the first item of the change is used, and a change with no items throws
	 * IndexOutOfBoundsException. The first item with the same path is removed and the rebuilt item
	 * is appended at the end, so its position moves. The break stops iteration right after the
	 * list is modified. With no match nothing changes.
	 */
	private static void performUpdate(final DataSetChange change, final DataSetPlain set) {
		final String itemPath = change.getItems().get(0).getPath();
		for (DataSetItem listItem : set.getItems()) {
			if (listItem.getPath().equals(itemPath)) {
				set.getItems().remove(listItem);
				set.getItems().add(DataSetItemBuilder.builder().item(change.getItems().get(0)).build());
				break;
			}
		}
	}

	/**
	 * oldSeverity must not be null. Equal severities fire nothing.
	 */
	static void fireUpdateSeverityIfRequired(final DataSetPlain set, final Severity oldSeverity, final Severity newSeverity) {
		if (!oldSeverity.equals(newSeverity))
			set.getSeverityObservable().fireEvent(newSeverity);
	}

	/**
	 * Each change item removes at most one item, the first whose path matches. Duplicates of that
	 * path stay in the set.
	 */
	private static void performRemove(final DataSetChange change, final DataSetPlain set) {
		for (DataSetItem itemRemoved : change.getItems()) {
			// A path that is not present is skipped, so the rest of the removal still applies.
			DataSetItem itemToRemove = Iterables.find(set.getItems(), hasPath(itemRemoved.getPath()), null);
			if (itemToRemove != null) {
				set.getItems().remove(itemToRemove);
			}
		}
	}

	/**
	 * Appends without checking paths, so adding a path already present leaves two items with that
	 * path.
	 */
	private static void performAdd(final DataSetChange change, final DataSetPlain set) {
		for (DataSetItem item : change.getItems()) {
			set.getItems().add(DataSetItemBuilder.builder().item(item).build());
		}
	}

	/**
	 * A null path in the change item throws on equals, while a set item with a null path simply
	 * does not match.
	 */
	private static <T extends DataSetItem> Predicate<T> hasPath(final String path) {
		return new Predicate<T>() {
			@Override
			public boolean apply(T item) {
				return path.equals(item.getPath());
			}
		};
	}

}
