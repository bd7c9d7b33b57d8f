package com.belritia.openaccess.commands;

import java.util.List;
import java.util.Map;

/**
 * A command that can be run on a data item.
 */
public interface Command {

    String getName();

    String getDescription();

    Map<String, CommandArgument> getArguments();

    List<CommandArgument> getOrderedArguments();

    List<String> getGrouping();
}
