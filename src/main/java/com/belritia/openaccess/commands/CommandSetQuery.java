package com.belritia.openaccess.commands;

import com.belritia.openaccess.common.AbstractQuery;

/**
 * Lists the commands of the data items that match an XPath.
 */
public final class CommandSetQuery extends AbstractQuery<CommandSet> {

    public static final long serialVersionUID = 1L;

    private CommandSetQuery(final String path) {
        super(path);
    }

    public static CommandSetQuery create(final String path) {
        return new CommandSetQuery(path);
    }

    @Override
    public Class<CommandSet> getDataType() {
        return CommandSet.class;
    }
}
