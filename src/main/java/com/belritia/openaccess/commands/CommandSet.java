package com.belritia.openaccess.commands;

import java.util.List;

/**
 * The commands that can be run on a data item.
 */
public interface CommandSet {

    List<Command> getCommands();
}
