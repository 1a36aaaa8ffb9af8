/*
 * Base for one typed slot of a command pattern: validate decides whether a word fits, parse turns
 * it into a value, and tabComplete offers suggestions.
 */
package com.draderen.rename.lib.command;

import java.util.LinkedList;

public abstract class Argument<T> implements Comparable {

    public String name;
    public String description;
    /**
     * When set on a pattern's last argument, the pattern accepts extra words and this slot
     * receives them joined by spaces.
     */
    public boolean greedy = false;

    public Argument(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public abstract boolean validate(CommandContext commandContext, String input);

    public abstract LinkedList<String> tabComplete(CommandContext commandContext, String currentInput);

    public abstract T parse(CommandContext commandContext, String input) throws ArgumentParseException;

    /**
     * SubCommand ordering puts lower priorities first.
     */
    public int getPriority() {
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return getPriority();
    }

}
