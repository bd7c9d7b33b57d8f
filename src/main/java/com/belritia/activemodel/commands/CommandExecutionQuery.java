package com.belritia.activemodel.commands;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.activemodel.core.StreamQuery;
import com.belritia.activemodel.core.XPathStreamQuery;
import com.belritia.openaccess.commands.CommandExecuteQuery;

import java.util.List;
import java.util.Map;

/**
 * Query used to request the execution of a command.
 */
public final class CommandExecutionQuery implements StreamQuery {
    
    /**
     * Every constructor except the conversion one keeps itemID and commandID non-null.
     */
    private XPathStreamQuery itemID;
    private String commandID;
    /**
     * Named arguments start empty rather than null, so equals, hashCode and toString can use them
     * directly.
     */
    private Map<String, Object> arguments = Maps.newHashMap();
    /**
     * Ordered arguments are kept apart from the named map and have no setter; only the conversion
     * constructor replaces them.
     */
    private List<Object> orderedArguments = Lists.newArrayList();
    
    /**
     * Construct the query.
     * 
     * @param itemIDParam The dataset item on which to execute the command, this cannot be null.
     * @param commandIDParam The ID of the command to execute, this cannot be null as this identifies the command that will be run.
     * 
     * @throws NullPointerException If itemID or commandID aren't valid
     */
    public CommandExecutionQuery(final XPathStreamQuery itemIDParam, final String commandIDParam) {
        Preconditions.checkNotNull(itemIDParam);
        Preconditions.checkNotNull(commandIDParam);
        
        this.itemID = itemIDParam;
        this.commandID = commandIDParam;
    }

    /**
     * Construct the query.
     * 
     * @param itemIDParam The dataset item ID, this cannot be null.
     * @param commandIDParam The id of the command to execute, this cannot be null.
     * @param argumentsParam Named arguments to pass to the command, this cannot be null.
     * 
     * @throws NullPointerException If either of these aren't valid entries.
     */
    public CommandExecutionQuery(final XPathStreamQuery itemIDParam, final String commandIDParam, final Map<String, Object> argumentsParam) {
        // The two-argument constructor runs first, so its null checks on item and command apply
        // here too.
        this(itemIDParam, commandIDParam);
        Preconditions.checkNotNull(argumentsParam);
        
        // The map passed in is stored as it is, so later changes by the caller show through this
        // query.
        arguments = argumentsParam;
    }

    /**
     * Utility constructor to convert from a CommandExecuteQuery
     * @param oaQuery The query to convert.
     */
    public CommandExecutionQuery(final CommandExecuteQuery oaQuery) {
        // Unlike the other constructors this one does no null checks, so null values from the
        // query are taken over as they are.
        this.itemID = new XPathStreamQuery(oaQuery.getQuery());
        this.commandID = oaQuery.getCommandId();
        this.arguments = oaQuery.getArguments();
        this.orderedArguments = oaQuery.getOrderedArguments();
    }

    /**
     * @return The dataset item
     */
    public XPathStreamQuery getItemID() {
        return itemID;
    }

    /**
     * Set the dataset item to execute the command agianst.
     * 
     * @param itemIDParam The item ID, this cannot be null.
     */
    public void setItemID(final XPathStreamQuery itemIDParam) {
        Preconditions.checkNotNull(itemIDParam);
        this.itemID = itemIDParam;
    }

    /**
     * @return The commandID of the command being executed.
     */
    public String getCommandID() {
        return commandID;
    }

    /**
     * Set the command ID of the command to be executed.
     * 
     * @param commandIDParam The ID to set, this cannot be null
     */
    public void setCommandID(final String commandIDParam) {
        Preconditions.checkNotNull(commandIDParam);
        this.commandID = commandIDParam;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this query's equality and
     * hash.
     */
    public Map<String, Object> getArguments() {
        return arguments;
    }

    /**
     * @return Ordered arguments.
     */
    public List<Object> getOrderedArguments() {
        return orderedArguments;
    }
    
    /**
     * Set the comman arguments
     * 
     * @param argumentsParam The arguments to set.
     */
    public void setArguments(final Map<String, Object> argumentsParam) {
        // Null is rejected so iteration in toString and comparison in equals never meet a null
        // map.
        Preconditions.checkNotNull(argumentsParam);
        this.arguments = argumentsParam;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if (other instanceof CommandExecutionQuery) {
            final CommandExecutionQuery otherQuery = (CommandExecutionQuery) other;
            // Ordered arguments are left out, so two queries that differ only in positional
            // arguments compare equal.
            ret = Objects.equal(this.itemID, otherQuery.getItemID()) && 
                    Objects.equal(this.commandID, otherQuery.getCommandID()) &&
                    Objects.equal(this.arguments, otherQuery.getArguments());
        }
        
        return ret;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping equal queries at equal hashes.
        return Objects.hashCode(this.itemID, this.commandID, this.arguments);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Throws NullPointerException if commandID is null, which only the conversion constructor
        // allows.
        StringBuffer ret = new StringBuffer(this.commandID);
        ret.append(" executed on "); 
        ret.append(this.itemID);
        ret.append(" with arguments {");
        for (Map.Entry<String, Object> arg : this.arguments.entrySet()) {
            // Each entry ends with ", ", so a map with one entry a=1 prints as "{a: 1, }".
            ret.append(arg.getKey()).append(": ").append(arg.getValue()).append(", ");
        }
        
        ret.append('}');
        
        return ret.toString();
    }
}
