/*
 * Ordered collection of commands that renders itself as a readable text listing. Commands enter
 * through a constructor, which copies the given list as is, or through addAll, which skips
 * commands already present by their equals; callers read them only as an immutable snapshot.
 */
package com.belritia.activemodel.plain.commands;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.belritia.openaccess.commands.Command;
import com.belritia.openaccess.commands.CommandArgument;
import com.belritia.openaccess.commands.CommandSet;

import java.util.List;

/**
 * {@link CommandSet} plain Java implementation for use in web applications.
 */
public final class CommandSetPlain implements CommandSet {

	private final List<Command> commands = Lists.newArrayList();
	
	private static final String HYPHEN = " - ";
	
	public CommandSetPlain() {
		super();
	}
	
	public CommandSetPlain(List<Command> commandsParam) {
		commands.addAll(commandsParam);
	}
	
	/**
	 * Guava's ImmutableList.copyOf rejects null elements, so a null command in the list makes this
	 * throw; the copy keeps callers from changing the set.
	 */
	@Override
	public List<Command> getCommands() {
		return ImmutableList.copyOf(commands);
	}

	/**
	 * Adds the given commands that are not already present.
	 */
	public void addAll(List<Command> otherCommands) {
		// Membership uses Command.equals and a linear scan per new command; duplicates within
		// otherCommands itself are also dropped, since each added command is seen by later checks.
		for (Command newCommand : otherCommands) {
			if (!commands.contains(newCommand)) {
				commands.add(newCommand);
			}
		} 		
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Any CommandSet implementation can be equal to this one when its getCommands list holds
		// equal commands in the same order.
		if (other instanceof CommandSet) {
			CommandSet otherSet = (CommandSet) other;
			return Objects.equal(commands, otherSet.getCommands()); 
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(commands);
	}
	
	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder(); 
		for (Command command : getCommands()) {
			buff.append(command.getName()).append(HYPHEN).append(command.getDescription()).append("\n");
			buff.append("Arguments:\n");
			for (int i = 0; i < command.getOrderedArguments().size(); i++) {
				CommandArgument arg = command.getOrderedArguments().get(i);
				buff.append("\t");
				// Unnamed arguments show their position instead, such as [0].
				if ("".equals(arg.getName())) {
					buff.append("[" + i + "]"); 
				} else {
					buff.append(arg.getName());
				} 
				buff.append(HYPHEN).append(arg.getType()).append(HYPHEN);
				buff.append(arg.getDescription());
				List<Object> choices = arg.getChoices();
				if (!choices.isEmpty()) {
					buff.append(" - Choices: [");
					// Choices with a name at the same position print as (name - value), the rest
					// as the bare value, each followed by a space; values 1 and 2 with names [one]
					// give Choices: [(one - 1) 2 ].
					for (int j = 0; j < choices.size(); j++) {
						if (arg.getChoiceNames().size() > j) {
							buff.append("(");
							buff.append(arg.getChoiceNames().get(j));
							buff.append(HYPHEN);
							buff.append(choices.get(j).toString());
							buff.append(")");
						} else {
							buff.append(choices.get(j).toString());
						}
						buff.append(" ");
					}
					buff.append("]");
				}
				String defaultValue = arg.getDefaultValue();
				if (defaultValue != null && !defaultValue.isEmpty()) {
					buff.append(" - Default value: ").append(defaultValue);
				}
				buff.append("\n");
			}
			buff.append("Grouping: ");
			buff.append(command.getGrouping().toString());
			buff.append("\n");
			buff.append("\n");
		}
		return buff.toString();
	}
	
}
