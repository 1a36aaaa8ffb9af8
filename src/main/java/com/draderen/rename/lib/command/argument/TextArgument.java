/*
 * Free-text argument whose greedy flag lets it, as the last argument, take every remaining word.
 */
package com.draderen.rename.lib.command.argument;

import com.draderen.rename.lib.command.Argument;
import com.draderen.rename.lib.command.ArgumentParseException;
import com.draderen.rename.lib.command.CommandContext;

import java.util.LinkedList;

public final class TextArgument extends Argument {

    public TextArgument() {
        super("text", "Can be any word.");
        // With greedy set, onCommand accepts input longer than the pattern, and alignArguments
        // joins the extra words into this slot.
        this.greedy = true;
    }

    @Override
    public final boolean validate(CommandContext commandContext, String input) {
        return !input.isEmpty();
    }

    @Override
    public final LinkedList<String> tabComplete(CommandContext commandContext, String currentInput) {
        return new LinkedList<>();
    }

    @Override
    public final int getPriority() {
        // Priority 1 sorts it after literal and number arguments at the same position.
        return 1;
    }

    @Override
    public final Object parse(CommandContext commandContext, String input) throws ArgumentParseException {
        return input;
    }

    @Override
    public final int compareTo(Object o) {
        return 1;
    }

}
