/*
 * Collects a command's name, description, ordered arguments, argument choices and grouping in one
 * mutable CommandPlain through chained calls, and get() hands out that same object. Start with
 * create(name) or a constructor. Add each argument with argument(...) before calling choices(...)
 * for it, since choices finds the argument by name.
 */
package com.belritia.activemodel.plain.commands.builder;

import com.google.common.collect.ImmutableList;
import com.belritia.activemodel.plain.commands.CommandArgumentImpl;
import com.belritia.activemodel.plain.commands.CommandPlain;
import com.belritia.openaccess.commands.Command;
import com.belritia.openaccess.commands.CommandArgument;

import java.util.ArrayList;
import java.util.List;

public final class CommandBuilder {

    public static final class Partial {

        /**
         * The single object every call writes into; get() returns it directly, so calls made after
         * get() still change the returned Command.
         */
        private final CommandPlain intermediate = new CommandPlain();

        public Partial(final String name) {
            intermediate.setName(name);
        }

        public Partial(final Command command) {
            intermediate.setName(command.getName());
            intermediate.setDescription(command.getDescription());
            // The list is new, so adding arguments here leaves the source command's list alone,
            // but the argument objects are shared with it.
            intermediate.setArguments(new ArrayList<CommandArgument>(command.getOrderedArguments()));
        }

        public Command get() {
            return intermediate;
        }

        public Partial description(String description) {
            intermediate.setDescription(description);
            return this;
        }

        public Partial argument(String name, CommandArgument.Type type) {
            final CommandArgumentImpl arg = new CommandArgumentImpl();
            arg.setName(name);
            arg.setType(type);
            intermediate.getOrderedArguments().add(arg);
            return this;
        }

        public Partial choices(String name, List<Object> choices) {
            // Delegates with an empty immutable list of choice names.
            final List<String> empty = ImmutableList.of();
            return choices(name, choices, empty);
        }

        public Partial choices(String name, List<Object> choices, List<String> choiceNames) {
            // The argument must already be present under this name and must be a
            // CommandArgumentImpl, as argument(...) creates; otherwise the lookup or the cast
            // fails.
            final CommandArgumentImpl arg = (CommandArgumentImpl) intermediate.getArguments().get(name);
            arg.setChoices(choices);
            arg.setChoiceNames(choiceNames);
            return this;
        }

        public Partial grouping(List<String> grouping) {
            intermediate.setGrouping(grouping);
            return this;
        }

    }

    public static Partial create(String name) {
        return new Partial(name);
    }
}
