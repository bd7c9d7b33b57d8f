/*
 * Keeps the list of registered state trees, creates trees bound to itself, and hands out updaters
 * that work on that same list. register() accepts only a tree whose owner is this service, as set
 * by create(). Registering also makes this service the tree's configure listener, and it forwards
 * configuration changes to an optional path-change listener. Unregistering detaches the tree, and
 * for a tree with content it fires a REMOVE event and an undefined severity. start and stop only
 * flip a flag.
 */
package com.belritia.activemodel.plain.statetree;

import com.belritia.activemodel.core.ConfigureListener;
import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeChangeType;
import com.belritia.activemodel.statetree.StateTreeService;
import com.belritia.activemodel.statetree.StateTreeUpdater;
import com.belritia.openaccess.common.Severity;
import com.belritia.startable.Startable;

import java.util.ArrayList;
import java.util.List;

public final class StateTreeServicePlain implements StateTreeService, ConfigureListener<StateTree> {

    /**
     * Shared by reference with every updater from getUpdater(), so trees registered later are seen
     * by updaters made earlier; the list constructor keeps the caller's list itself.
     */
    private final List<StateTree> registered;

    private Startable.RunningState runningState = Startable.RunningState.STOPPED;
    private ConfigureListener <StateTree> pathChangeListener;

    public StateTreeServicePlain(){
        this(new ArrayList<StateTree>());
    }

    public StateTreeServicePlain(List<StateTree> registeredTrees){
        this.registered = registeredTrees;
    }

    @Override
    public void start() {
        this.runningState = Startable.RunningState.STARTED;
    }

    @Override
    public void stop() {
        this.runningState = Startable.RunningState.STOPPED;
    }

    @Override
    public Startable.RunningState getRunningState() {
        return this.runningState;
    }

    @Override
    public void register(StateTree tree) {
        if(tree.getId() == null){
            throw new IllegalArgumentException("Tree must have an id!");
        }
        // A tree that is not a StateTreePlain fails this cast with ClassCastException before the
        // owner check runs.
        StateTreePlain plainTree = (StateTreePlain) tree;
        if(plainTree.getOwner() != this){
            throw new IllegalArgumentException("Tree must be created with this model!");
        }
        // There is no duplicate check, so registering the same tree twice adds it twice.
        this.registered.add(tree);
        plainTree.setConfigListener(this);
    }

    @Override
    public void unregister(StateTree tree) {
        this.registered.remove(tree);
        StateTreePlain ast = (StateTreePlain)tree;
        // A tree without content is only detached from this listener, and no events fire.
        if (tree.getContent()!=null){
            final StateTreeEventPlain event = new StateTreeEventPlain(
                tree,
                StateTreeChangePlainFactory.createChange(StateTreeChangeType.REMOVE, tree.getContent())
            );
            ast.fireEvent(event);
            ast.getSeverityObservable().fireEvent(Severity.UNDEFINED);
            ast.setRoot(null);
        }
        ast.setConfigListener(null);
    }

    @Override
    public boolean isRegistered(StateTree tree){
        return registered.contains(tree);
    }

    @Override
    public StateTree create() {
        StateTreePlain ast =  new StateTreePlain();
        ast.setOwner(this);
        return ast;
    }

    @Override
    public StateTreeUpdater getUpdater() {
        return new StateTreeUpdaterPlain(this.registered);
    }

    @Override
    public void onConfigured(StateTree source, String oldId) {
        // While no path-change listener is set, configuration changes go nowhere.
        if(this.pathChangeListener != null){
            this.pathChangeListener.onConfigured(source, oldId);
        }
    }

    public void setPathChangeListener( ConfigureListener <StateTree> pathChangeListenerParam ) {
        this.pathChangeListener = pathChangeListenerParam;
    }
}
