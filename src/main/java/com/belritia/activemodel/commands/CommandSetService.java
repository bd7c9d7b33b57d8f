package com.belritia.activemodel.commands;

import com.belritia.activemodel.core.StreamService;

/**
 * Service used to request the list of avaialble commands for a dataset item.
 */
public interface CommandSetService extends StreamService<CommandSetEventPlain> {

}
