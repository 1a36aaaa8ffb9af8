/*
 * Fluent helper that collects arguments for one pattern and registers that pattern on a
 * BaseCommand with build.
 */
package com.draderen.rename.lib.command;

import java.util.LinkedList;
import java.util.Properties;

public final class CommandBuilder {

    private final LinkedList<Argument> arguments = new LinkedList<>();
    private final LinkedList<String> permissions = new LinkedList<>();

    public static Properties messages;

    private final BaseCommand command;

    public CommandBuilder(BaseCommand command) {
        this.command = command;
    }

    public final CommandBuilder argument(Argument argument, String name) {
        // A null or empty name keeps the argument's own name; otherwise the passed instance is
        // renamed in place.
        if (name != null && !name.isEmpty())
            argument.name = name;
        arguments.add(argument);

        return this;
    }

    public final SubCommand build(CommandExecutor executor) {
        // The builder's own lists are handed over, and SubCommand stores them as they are.
        return command.register(executor, arguments, permissions);
    }

    public static String getMessage(String key) {
        if (messages == null)
            return "";
        return messages.getProperty(key);
    }

}
