/*
 * Fixed keyword argument that matches only its own name.
 */
package com.draderen.rename.lib.command.argument;

import com.draderen.rename.lib.command.Argument;
import com.draderen.rename.lib.command.ArgumentParseException;
import com.draderen.rename.lib.command.CommandContext;

import java.util.LinkedList;

public final class LiteralArgument extends Argument {

    public LiteralArgument(String name) {
        super(name, "");
    }

    @Override
    public final boolean validate(CommandContext commandContext, String input) {
        // Case is ignored, so "Reload" matches a literal named "reload".
        return input.equalsIgnoreCase(this.name);
    }

    @Override
    public final LinkedList<String> tabComplete(CommandContext commandContext, String currentInput) {
        // Always suggests its name; SubCommand.tabComplete then filters it against the typed
        // prefix.
        return new LinkedList<String>() {{
            add(LiteralArgument.this.name);
        }};
    }

    @Override
    public final int getPriority() {
        // Priority -1 sorts patterns with a keyword at this position ahead of those with a value
        // argument there.
        return -1;
    }

    @Override
    public final Object parse(CommandContext commandContext, String input) throws ArgumentParseException {
        // Returns the declared name, not the typed spelling.
        return name;
    }

    @Override
    public final int compareTo(Object o) {
        return -1;
    }
}
