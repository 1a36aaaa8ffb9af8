/*
 * Argument for a whole number read as an int, with no suggestions.
 */
package com.draderen.rename.lib.command.argument;

import com.draderen.rename.lib.command.Argument;
import com.draderen.rename.lib.command.ArgumentParseException;
import com.draderen.rename.lib.command.CommandContext;

import java.util.LinkedList;

public final class NumberArgument extends Argument {

    public NumberArgument() {
        super("number", "Can be any number.");
    }

    @Override
    public final boolean validate(CommandContext commandContext, String input) {
        try {
            // Integer.parseInt allows a leading sign but rejects decimals and values outside the
            // int range, e.g. "-5" passes while "2.5" and "3000000000" fail.
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public final LinkedList<String> tabComplete(CommandContext commandContext, String currentInput) {
        // An empty list makes SubCommand.tabComplete return no suggestions for this slot.
        return new LinkedList<>();
    }

    private static Integer parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // onCommand parses only words that validate already accepted, so this fallback is not
            // reached there.
            return 0;
        }
    }

    @Override
    public final Object parse(CommandContext commandContext, String input) throws ArgumentParseException {
        return parseIntOrZero(input);
    }
}
