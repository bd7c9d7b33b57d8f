/*
 * Builds StateTreeNodePlain instances through static overloads. The shorter overloads delegate to
 * the seven-argument form and fill these defaults: name and path repeat the id, severity and
 * connectivity are undefined, the type is null and the node is not snoozed.
 */
package com.belritia.activemodel.plain.statetree;

import com.belritia.activemodel.common.HasConnectivityState;
import com.belritia.activemodel.statetree.StateTreeNode;
import com.belritia.activemodel.statetree.StateTreeNodeType;
import com.belritia.openaccess.common.Severity;

public class StateTreePlainFactory {
    public static StateTreeNode createTreeNode(String id){
        // Example: createTreeNode("a") gives a node whose id, name and path are all "a".
        return createTreeNode(id, id, Severity.UNDEFINED, null, id, false, HasConnectivityState.Connectivity.Undefined);
    }

    public static StateTreeNode createTreeNode(String id, String name){
        return createTreeNode(id, name, Severity.UNDEFINED, null, id, false, HasConnectivityState.Connectivity.Undefined);
    }

    public static StateTreeNode createTreeNode(String id, Severity severity){
        return createTreeNode(id, id, severity, null, id, false, HasConnectivityState.Connectivity.Undefined);
    }

    /**
     * Sets every property on a fresh node through its setter; no argument is checked, so a null
     * name, path or type is stored as given.
     */
    public static StateTreeNode createTreeNode(
            String id,
            String name,
            Severity severity,
            StateTreeNodeType type,
            String path,
            boolean snoozed,
            HasConnectivityState.Connectivity connState){
        StateTreeNodePlain astTreeNode = new  StateTreeNodePlain(id);
        astTreeNode.setName(name);
        astTreeNode.setSeverity(severity);
        astTreeNode.setTreeNodeItemType(type);
        astTreeNode.setPath(path);
        astTreeNode.setSnoozed(snoozed);
        astTreeNode.setConnectivityState(connState);
        return astTreeNode;
    }
}
