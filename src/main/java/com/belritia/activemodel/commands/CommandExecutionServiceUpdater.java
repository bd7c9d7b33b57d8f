/*
 * Merges a CommandExecutionChange into a plain execution object. Status and type are overwritten
 * only when the change carries them, and content is appended, so streamed output accumulates.
 */
package com.belritia.activemodel.commands;

import com.belritia.activemodel.plain.commands.CommandExecutionPlain;
import com.belritia.openaccess.commands.CommandExecutionChange;

public final class CommandExecutionServiceUpdater {

    public static void update(final CommandExecutionPlain obj, final CommandExecutionChange event) {

        if (event.getStatus() != null) {
            obj.setStatus(event.getStatus());
        }

        if (event.getType() != null) {
            obj.setType(event.getType());
        }

        if (event.getContent() != null) {
            if (obj.getContent() == null) {
                obj.setContent(event.getContent());
            } else {
                // Content is appended, not replaced: chunks "ab" then "cd" leave the content as
                // "abcd".
                obj.setContent(obj.getContent() + event.getContent());
            }
        }
    }
}
