/*
 * Event type whose source is a CommandSet; it adds no members.
 */
package com.belritia.activemodel.commands;

import com.belritia.activemodel.core.Event;
import com.belritia.openaccess.commands.CommandSet;

public interface CommandSetEvent extends Event<CommandSet> {
}
