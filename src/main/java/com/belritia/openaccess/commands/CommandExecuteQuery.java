package com.belritia.openaccess.commands;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.openaccess.common.AbstractQuery;

import java.util.List;
import java.util.Map;

/**
 *
 * Command Execute Query. Allows the caller to execute a command with a number
 * of arguments and an associated parameterized unique query.
 *
 * See the ITRS Geneos Gateway documentation for details on commands. Note that
 * commands can take arguments in user executed commands (as per the
 * documentation), this query is simply an extension of that capability.
 *
 */
public final class CommandExecuteQuery extends AbstractQuery<CommandExecutionChange> {

    /**
     * Serialization compliance.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Command ID.
     */
    private final String commandId;

    /**
     * Command arguments.
     */
    private final Map<String, Object> arguments = Maps.newHashMap();

    /**
     * Commands arguments with order supplied.
     */
    private final List<Object> orderedArguments = Lists.newArrayList();

    /**
     * Construct query with ID and command ID.
     *
     * @param queryParam query identifier.
     * @param commandIdParam The command to execute.
     */
    private CommandExecuteQuery(final String queryParam, final String commandIdParam) {
        super(queryParam);
        this.commandId = commandIdParam;
    }

    /**
     * Construct query with ID and command ID.
     *
     * @param queryParam query identifier.
     * @param commandIdParam The command to execute.
     * @return New object, never null.
     */
    public static CommandExecuteQuery create(final String queryParam, final String commandIdParam) {
        return new CommandExecuteQuery(queryParam, commandIdParam);
    }

    /**
     * Returns the command ID.
     *
     * @return Command ID.
     */
    public String getCommandId() {
        return commandId;
    }

    /**
     * Puts a command argument with the name specified. Cannot be mixed with
     * ordered arguments.
     *
     * @param argName Argument name.
     * @param commandArgument Argument value (use string conversion on object).
     */
    public void putArgument(final String argName, final Object commandArgument) {
        // Named and ordered arguments are exclusive: once any ordered argument exists, named ones
        // are rejected, and the check runs before the put so a rejected call leaves the map
        // unchanged.
        if (!orderedArguments.isEmpty()) {
            throw new IllegalArgumentException("Ordered arguments already specified. Use putArgument(int, Object) instead");
        }
        arguments.put(argName, commandArgument);
    }

    /**
     * Puts a command argument at the index specified. Cannot be mixed with
     * named arguments.
     *
     * @param argIx Argument index.
     * @param commandArgument Argument value (use string conversion on object).
     */
    public void putArgument(final int argIx, final Object commandArgument) {
        // Only an empty named map allows ordered arguments; there is no way to clear either
        // collection, so switching styles needs a new query.
        if (!arguments.isEmpty()) {
            throw new IllegalArgumentException("Named arguments already specified. Use putArgument(String, Object) instead or construct a new query");
        }
        // Inserts at the index and shifts later elements right, so the index must lie between zero
        // and the current size, otherwise the list throws IndexOutOfBoundsException. Adding at
        // index 0 twice leaves the second value first.
        orderedArguments.add(argIx, commandArgument);
    }

    /**
     * Returns a copy of the named command arguments.
     *
     * @return Map of arguments.
     */
    public Map<String, Object> getArguments() {
        // A fresh copy is returned so callers cannot modify the query's arguments through the
        // result.
        return Maps.newHashMap(arguments);
    }

    /**
     * Returns the list of command arguments.
     *
     * @return An ordered list of command arguments
     */
    public List<Object> getOrderedArguments() {
        return Lists.newArrayList(orderedArguments);
    }

    /**
     * Returns whether two objects represent CommandExecuteQuery instances that
     * are equal.
     *
     * @param other Object to compare this to.
     * @return true if the queries are equal, otherwise false.
     */
    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if (other instanceof CommandExecuteQuery) {
            CommandExecuteQuery otherQuery = (CommandExecuteQuery) other;
            // Properties added through addProperty are not compared here, unlike the base class
            // equality.
            ret = Objects.equal(getQuery(), otherQuery.getQuery());
            ret &= Objects.equal(commandId, otherQuery.getCommandId());
            ret &= Objects.equal(arguments, otherQuery.getArguments());
            ret &= Objects.equal(orderedArguments, otherQuery.getOrderedArguments());
        }

        return ret;
    }

    /**
     * Return object hash code.
     *
     * @return Object hash code value.
     */
    @Override
    public int hashCode() {
        // Must use the same fields as equals so equal queries hash alike.
        return Objects.hashCode(getQuery(), commandId, arguments, orderedArguments);
    }

    @Override
    public Class<CommandExecutionChange> getDataType() {
        return CommandExecutionChange.class;
    }
}
