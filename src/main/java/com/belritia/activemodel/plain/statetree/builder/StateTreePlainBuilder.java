package com.belritia.activemodel.plain.statetree.builder;

import com.belritia.activemodel.plain.statetree.StateTreePlain;

/**
 * Builder for state tree graph. This is a fluent API and therefore is not
 * for public consumption. In order to build correctly, the semantic
 * grouping is important. The top level group must have exactly 1 child.
 */
@SuppressWarnings("PMD.AvoidStaticAccessToStaticFields")
public class StateTreePlainBuilder {
    /** Path value. */
    private String pathValue;

    /** Structure value. */
    private String structureValue;

    /** Top level group. Use plain Builder for all groups -- interface to be used in Context.*/
    private StateTreeNodeGroupPlainBuilder topGroup = null;

    /**
     * @return a Builder to construct StateTree graphs
     */
    public static StateTreePlainBuilder builder() {
        return new StateTreePlainBuilder();
    }

    /**
     * Saves the current set of information and returns the state tree object.
     * 
     * @return StateTree object.
     */
    public final StateTreePlain build() {
        StateTreePlain stateTree = new StateTreePlain();
        stateTree.setPath(pathValue);
        stateTree.setStructure(structureValue);
        // buildRoot throws when the top group holds zero nodes or more than one. This line throws
        // NullPointerException if children() was never called.
        stateTree.setRoot(topGroup.buildRoot());
        return stateTree;
    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Builder methods (not static)
    //
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * @return the group for the top level children
     */
    @SuppressWarnings("PMD.NonThreadSafeSingleton")
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("LI_LAZY_INIT_STATIC")
    public final StateTreeNodeGroupPlainBuilder children() {
        // The check-then-create is not synchronised, so concurrent callers may each create a group
        // and one may be lost.
        if (topGroup == null) {
            topGroup = new StateTreeNodeGroupPlainBuilder(this);
        }
        return topGroup;
    }

    /**
     * Sets path attribute.
     *
     * @param pathParam The path attribute to set.
     * @return StateTreePlainBuilder
     */
    public final StateTreePlainBuilder path(final String pathParam) {
        this.pathValue = pathParam;
        return this;
    }

    /**
     * Sets structure attribute.
     *
     * @param structureParam The structure attribute to set.
     * @return StateTreePlainBuilder
     */
    public final StateTreePlainBuilder structure(final String structureParam) {
        this.structureValue = structureParam;
        return this;
    }

}
