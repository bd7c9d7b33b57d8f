/*
 * Describes one command argument by name, value type, description and default value, with two
 * lists of choices and choice names.
 */
package com.belritia.openaccess.commands;

import java.util.List;

/**
 * An argument of a command.
 */
public interface CommandArgument {

    enum Type {
        STRING,
        NUMBER,
        BOOLEAN,
        CHOICE
    }

    String getName();

    Type getType();

    String getDescription();

    String getDefaultValue();

    List<Object> getChoices();

    List<String> getChoiceNames();
}
