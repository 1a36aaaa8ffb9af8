/*
 * Argument that accepts several space-separated values of one element argument, validating and
 * parsing each word with that element and yielding a List of the results.
 */
package com.draderen.rename.lib.command.argument;

import com.draderen.rename.lib.command.Argument;
import com.draderen.rename.lib.command.ArgumentParseException;
import com.draderen.rename.lib.command.CommandContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ListArgument<T> extends Argument {

    private Argument<T> element;

    public ListArgument(Argument<T> element) {
        super(element.name, element.description);
        this.element = element;
    }

    @Override
    public final boolean validate(CommandContext commandContext, String input) {
        // Empty input fails before splitting; otherwise every word must pass the element's check,
        // e.g. "1 x" fails with a NumberArgument element.
        if (input.isEmpty()) {
            return false;
        }

        for (String in : input.split(" ")) {
            if (!element.validate(commandContext, in)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final LinkedList<String> tabComplete(CommandContext commandContext, String currentInput) {
        return element.tabComplete(commandContext, currentInput);
    }

    @Override
    public final int getPriority() {
        // Priority 1 places patterns with a list at this position after those with a literal or
        // number there.
        return 1;
    }

    @Override
    public final Object parse(CommandContext commandContext, String input) throws ArgumentParseException {
        String[] inputs = input.split(" ");
        List<T> output = new ArrayList<>(inputs.length);

        for (String in : inputs) {
            T object = element.parse(commandContext, in);
            // Elements parsed to null are left out, so the list can be shorter than the word
            // count.
            if (object != null) {
                output.add(object);
            }
        }

        return output;
    }

    @Override
    public final int compareTo(Object o) {
        return 1;
    }

}
