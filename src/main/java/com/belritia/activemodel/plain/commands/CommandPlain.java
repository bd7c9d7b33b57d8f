/*
 * Mutable command description whose arguments are held as an ordered list; getArguments derives a
 * name-keyed map from that list on each call, while equality, hashing and toString use the list,
 * name, description and grouping.
 */
package com.belritia.activemodel.plain.commands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.openaccess.commands.Command;
import com.belritia.openaccess.commands.CommandArgument;

import java.util.List;
import java.util.Map;

/**
 * {@link Command} plain Java implementation for use in web applications.
 */
public final class CommandPlain implements Command {

	private String name;
	private String description;
	private List<CommandArgument> args = Lists.newArrayList();
	private List<String> grouping = Lists.newArrayList();
	
	public void setName(String nameParam) {
		name = nameParam;
	}
	
	@Override
	public String getName() {
		return name;
	}

	public void setDescription(String descParam) {
		description = descParam;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Keeps the given list itself; getOrderedArguments hands back that same list, so changes
	 * through either reference affect this command.
	 */
	public void setArguments(List<CommandArgument> argsParam) {
		args = argsParam;
	}
	
	@Override
	@JsonIgnore
	public Map<String, CommandArgument> getArguments() {
		// Builds a fresh map each call. An argument keeps its own name as key unless the name is
		// empty or already used, in which case the key is EMPTY_ARG_PREFIX plus its list index;
		// names a, empty, a give keys a, _OAGeneratedArg1, _OAGeneratedArg2. A null name is used
		// as a key like any other the first time it appears.
		Map<String, CommandArgument> ret = Maps.newHashMap();
		for (int i = 0; i < args.size(); i++) {
			CommandArgument arg = args.get(i);
			if (!"".equals(arg.getName()) && !ret.containsKey(arg.getName())) {
				ret.put(arg.getName(), arg);
			} else {
				// Unnamed or duplicate arguments get a generated key
				ret.put(CommandArgumentPlain.EMPTY_ARG_PREFIX + i, arg);
			}
		}
		return ret;
	}

	@Override
	public List<CommandArgument> getOrderedArguments() {
		return args;
	}
	
	@Override
	public List<String> getGrouping() {
		return grouping;
	}
	
	public void setGrouping(List<String> groupingParam) {
		grouping = groupingParam;
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof CommandPlain) {
			CommandPlain plainOther = (CommandPlain) other;
			// Arguments are compared as lists, so the same arguments in another order make the
			// commands unequal.
			return Objects.equal(name, plainOther.getName()) && 
				Objects.equal(description, plainOther.getDescription()) &&
				Objects.equal(args, plainOther.getOrderedArguments()) &&
				Objects.equal(grouping, plainOther.getGrouping());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(name, description, args, grouping);
	}
	
	@Override
	public String toString() {
		Map<String, String> ret = Maps.newHashMap();
		ret.put("name", name);
		ret.put("description", description);
		ret.put("args", args.toString());
		ret.put("grouping", grouping.toString());
		return ret.toString();
	}
	
}
