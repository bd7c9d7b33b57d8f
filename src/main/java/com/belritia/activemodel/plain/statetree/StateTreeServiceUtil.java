/*
 * Static helpers that build state trees through a StateTreeService: create a tree, set its path,
 * optionally attach a listener and a structure, then register it. Also builds the standard root
 * node with the shared root id and the global-state type.
 */
package com.belritia.activemodel.plain.statetree;

import com.belritia.activemodel.statetree.StateTree;
import com.belritia.activemodel.statetree.StateTreeListener;
import com.belritia.activemodel.statetree.StateTreeNodeType;
import com.belritia.activemodel.statetree.StateTreeService;

public final class StateTreeServiceUtil {

    public static StateTreeNodePlain createRoot(){
        StateTreeNodePlain root = new StateTreeNodePlain(StateTreeIdUtility.ROOT_ID);
        root.setName("Global State");
        root.setTreeNodeItemType(StateTreeNodeType.GLOBAL_STATE);
        return root;
    }

    public static StateTree createTree(StateTreeService astm, String path) {
        StateTree ast = astm.create();
        ast.setPath(path);
        return ast;
    }

    public static StateTree createTree(StateTreeService astm, String path, StateTreeListener listener) {
        // Unlike the registering variants, this passes the listener to addListener even when it is
        // null.
        StateTree ast = StateTreeServiceUtil.createTree(astm, path);
        ast.addListener(listener);
        return ast;
    }

    public static StateTree createAndRegisterTree(StateTreeService astm, String path){
        return createAndRegisterTree(astm, path, null);
    }

    public static StateTree createAndRegisterTree(StateTreeService astm, String path, StateTreeListener listener){
        StateTree ast = StateTreeServiceUtil.createTree(astm, path);
        if(listener != null){
            ast.addListener(listener);
        }
        // Registration comes last, after the path and listener are set on the new tree.
        astm.register(ast);
        return ast;
    }

    public static StateTree createAndRegisterTree(StateTreeService astm, String path, StateTreeListener listener, String structure){
        StateTree ast = StateTreeServiceUtil.createTree(astm, path);
        if(listener != null){
            ast.addListener(listener);
        }
        // A null structure leaves the tree's own structure as it is.
        if(structure != null){
            ast.setStructure(structure);
        }
        astm.register(ast);
        return ast;
    }
}
