/*
 * Runs a matched pattern with the parsed values in argument order.
 */
package com.draderen.rename.lib.command;

public interface CommandExecutor {

    void execute(CommandContext commandContext, Object[] arguments);

}
