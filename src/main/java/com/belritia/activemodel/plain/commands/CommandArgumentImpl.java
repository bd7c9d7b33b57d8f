package com.belritia.activemodel.plain.commands;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.belritia.openaccess.commands.CommandArgument;

/**
 * {@link CommandArgument} plain Java implementation for use in web applications.
 */
public final class CommandArgumentImpl extends CommandArgumentPlain {

	// These overrides make the default value visible to JSON (de)serialization.
	
	@Override
	@JsonIgnore(false)
	public void setDefaultValue(String defaultValueParam){
		// Delegates to the parent so the stored value is shared; only the JSON visibility differs.
		super.setDefaultValue(defaultValueParam);
	}

	@Override
	@JsonIgnore(false)
	public String getDefaultValue(){
		return super.getDefaultValue();
	}
	
	/**
	 * @param commandArgument the argument to adapt
	 * @return the adapted form of the input argument
	 */
	public static CommandArgumentPlain adaptToLegacy(CommandArgument commandArgument){
		// Copies into a fresh CommandArgumentPlain, whose default value stays hidden from JSON,
		// unlike this subclass. The choice lists are passed by reference, not copied.
		CommandArgumentPlain legacyCommandArgument = new CommandArgumentPlain();
		legacyCommandArgument.setChoiceNames(commandArgument.getChoiceNames());
		legacyCommandArgument.setChoices(commandArgument.getChoices());
		legacyCommandArgument.setDefaultValue(commandArgument.getDefaultValue());
		legacyCommandArgument.setDescription(commandArgument.getDescription());
		legacyCommandArgument.setName(commandArgument.getName());
		legacyCommandArgument.setType(commandArgument.getType());
		return legacyCommandArgument;
	}
	
}
