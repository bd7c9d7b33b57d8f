/*
 * Mutable bean describing one command argument: a name, type, description, optional default value
 * and a list of choices whose display names are matched to them by position. Equality and hash
 * code use only type, description and choices, so arguments differing only in name, default value
 * or choice names compare equal. The default value accessors are left non-final and hidden from
 * JSON here, which lets CommandArgumentImpl override them to expose the value.
 */
package com.belritia.activemodel.plain.commands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.openaccess.commands.CommandArgument;

import java.util.List;
import java.util.Map;

/**
 * {@link CommandArgument} plain Java implementation for use in web applications.
 */
public class CommandArgumentPlain implements CommandArgument {

	private String name;
	private String desc;
	private CommandArgument.Type type;
	private String defaultValue;
	private List<Object> choices = Lists.newArrayList();
	private List<String> choiceNames = Lists.newArrayList();
	
	/**
	 * Prefix for the generated key name for unnamed arguments.
	 */
	public static final String EMPTY_ARG_PREFIX = "_OAGeneratedArg";
	
	@Override
	public final String getName() {
		return name;
	}
	
	public final void setName(String nameParam) {
		name = nameParam;
	}

	@Override
	public final CommandArgument.Type getType() {
		return type;
	}

	public final void setType(CommandArgument.Type typeParam) {
		type = typeParam;
	}
	
	
	@Override
	public final String getDescription() {
		return desc;
	}
	
	public final void setDescription(String descParam) {
		desc = descParam;
	}

	@Override
	public final List<Object> getChoices() {
		return choices;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to the caller's list show through
	 * getChoices, toString and equals.
	 */
	public final void setChoices(List<Object> choicesParam) {
		choices = choicesParam;
	}

	@Override
	public final List<String> getChoiceNames() {
		return choiceNames;
	}

	/**
	 * @param defaultValueParam the default value for the command argument
	 */
	@JsonIgnore
	public void setDefaultValue(String defaultValueParam) {
		this.defaultValue = defaultValueParam;
	}

	@Override
	@JsonIgnore
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public final void setChoiceNames(List<String> choiceNamesParam) {
		choiceNames = choiceNamesParam;
	}

	@Override
	public final String toString() {
		Map<String, String> choiceStrings = Maps.newHashMap();
		// Each choice is keyed by the name at the same position, or by its index when there are
		// fewer names; with choices [x, y, z] and names [a] the map is {a=x, 1=y, 2=z}. A repeated
		// name, or a name equal to an index string, replaces the earlier entry.
		for (int i=0; i < choices.size(); i++) {
			if (i < choiceNames.size()) {
				choiceStrings.put(choiceNames.get(i), choices.get(i).toString());
			} else {
				choiceStrings.put(String.valueOf(i), choices.get(i).toString());
			}
		}
		Map<String, String> ret = Maps.newHashMap();
		ret.put("name", name);
		ret.put("description", desc);
		// type must be set before this runs, since its toString is called directly.
		ret.put("type", type.toString());
		ret.put("choices", choiceStrings.toString());
		return ret.toString();
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof CommandArgumentPlain) {
			CommandArgumentPlain otherArg = (CommandArgumentPlain)other;
			return Objects.equal(type, otherArg.getType()) && 
				Objects.equal(desc, otherArg.getDescription()) &&
				Objects.equal(choices, otherArg.getChoices());
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Objects.hashCode(type, desc, choices);
	}
	
}
