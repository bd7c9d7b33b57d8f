package com.belritia.activemodel.plain.statetree.util;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.belritia.activemodel.statetree.StateTreeEvent;
import com.belritia.activemodel.statetree.StateTreeListener;
import com.belritia.activemodel.statetree.StateTreeNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Simple solution for inspecting events fired when adding children.
 * 
 */
public final class RecordingStateTreeListener implements StateTreeListener {

    /** The events that have occurred. */
    private final List<StateTreeEvent> events = new LinkedList<>();

    @Override
    public void onStateTreeEvent(final StateTreeEvent eventParam) {
        events.add(eventParam);
    }

    /**
     * @return The most recent event
     */
    public StateTreeEvent getLastEvent() {
        // The cast holds because the list is always the LinkedList created above. Returns null
        // when nothing has been recorded.
        return events.isEmpty() ? null : ((LinkedList<StateTreeEvent>) events).getLast();
    }

    /** @return all the events */
    public List<StateTreeEvent> getEvents() {
        // The live list is returned, so callers see later events and clear() affects them.
        return events;
    }

    /** @return all the changed TreeNodes from the events */
    public List<StateTreeNode> getChangedNodes() {
        // The transform is a view over the live events list, so each access re-runs the function
        // and reflects later additions.
        return Lists.transform(events, new Function<StateTreeEvent, StateTreeNode>() {
            @Override
            public StateTreeNode apply(final StateTreeEvent evt) {
                // Throws if an event has no change.
                return evt.getChange().getTreeNode();
            }
        });
    }

    /** Clears all the currently recorded events. */
    public void clear() {
        events.clear();
    }

}
