/*
 * One argument pattern of a BaseCommand, with its executor and required permissions.
 * alignArguments maps the typed words onto the pattern's slots and is shared by dispatch and tab
 * completion. tabComplete validates the words before the current one and filters the current
 * argument's suggestions. compareTo sets the order in which BaseCommand tries patterns.
 */
package com.draderen.rename.lib.command;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;

public final class SubCommand implements Comparable {

    public final LinkedList<Argument> arguments;
    final CommandExecutor executor;
    private LinkedList<String> permissions;

    public String label;

    public SubCommand(CommandExecutor executor, LinkedList<Argument> arguments, LinkedList<String> permissions) {
        this.executor = executor;
        this.arguments = arguments;
        this.permissions = permissions;
    }

    /**
     * Returns one string per pattern slot. Slots beyond the input are null; when the input has
     * more words than slots, the last slot gets the rest joined by spaces, e.g. 2 slots and [a, b,
     * c] give [a, "b c"].
     */
    final String[] alignArguments(String[] rawArguments) {
        int len = this.arguments.size();
        int max = Math.min(rawArguments.length - 1, len - 1);
        String[] arguments = new String[len];

        for (int i = 0; i < len; i++) {
            // Combine all remaining arguments into one for the last argument
            arguments[i] = i == len - 1 && rawArguments.length > len
                    ? String.join(" ", Arrays.copyOfRange(rawArguments, max, rawArguments.length))
                    : i < rawArguments.length ? rawArguments[i] : null;
        }

        return arguments;
    }

    final List<String> tabComplete(CommandContext commandContext, String[] rawArguments) {
        // Index of the slot being completed: the last typed word's slot, capped at the last
        // argument. With no words or no arguments there is nothing to complete.
        int index = Math.min(rawArguments.length - 1, arguments.size() - 1);
        if (index < 0) {
            return null;
        }

        int length = rawArguments.length;
        rawArguments = this.alignArguments(rawArguments);

        Iterator<Argument> argumentIterator = arguments.iterator();
        // Every earlier slot must validate, otherwise this pattern offers nothing.
        for (int i = 0; i < index; i++) {
            if (!argumentIterator.next().validate(commandContext, rawArguments[i])) {
                return null;
            }
        }

        String prefix = rawArguments[index];
        if (prefix == null) {
            prefix = "";
        }
        List<String> tabCompleteList = argumentIterator.next().tabComplete(commandContext, prefix);
        if (tabCompleteList == null || tabCompleteList.isEmpty()) {
            return new LinkedList<>();
        }

        // Trace: 4 words against a 2-slot pattern give index 1 and ignoredWords = 3 - 1 - 1 = 1,
        // so each suggestion loses its first space-separated word, e.g. "a b c" becomes "b c".
        // Suggestions with too few words, or nothing left, are dropped.
        int ignoredWords = (length - 1) - index - 1;
        if (ignoredWords > 0) {
            for (ListIterator<String> iterator = tabCompleteList.listIterator(); iterator.hasNext(); ) {
                String tabComplete = iterator.next();
                int ordinalIndex = StringUtils.ordinalIndexOf(tabComplete, " ", ignoredWords);
                if (ordinalIndex == -1) {
                    iterator.remove();
                    continue;
                }
                tabComplete = tabComplete.substring(ordinalIndex + 1);
                if (tabComplete.isEmpty()) {
                    iterator.remove();
                    continue;
                }

                iterator.set(tabComplete);
            }
        }

        // Remaining suggestions must start with the typed slot text, ignoring case; an empty
        // prefix keeps them all.
        if (!prefix.isEmpty()) {
            for (Iterator<String> iterator = tabCompleteList.iterator(); iterator.hasNext(); ) {
                String tabComplete = iterator.next();
                if (!tabComplete.toLowerCase().startsWith(prefix.toLowerCase())) {
                    iterator.remove();
                }
            }
        }

        return tabCompleteList;
    }

    public final boolean hasPermission(CommandSender sender) {
        // Every listed permission is required; an empty list allows any sender.
        for (String perm : permissions) {
            if (!sender.hasPermission(perm)) {
                return false;
            }
        }

        return true;
    }

    public final SubCommand addPermission(String perm) {
        permissions.add(perm);
        return this;
    }

    @Override
    public final int compareTo(Object o) {
        // Greedy patterns sort after non-greedy ones, and then longer patterns come first.
        // Remaining ties use the first pair of arguments whose priorities differ. Literals (-1)
        // pull a pattern earlier, and text or list arguments (1) push it later.
        SubCommand subCommand = (SubCommand) o;

        // Example: [literal, number] and [number, number] tie on greed and length, then the first
        // pair gives -1 - 0 = -1, so the literal pattern sorts first.
        Argument arg1 = arguments.isEmpty() ? null : arguments.getLast();
        Argument arg2 = subCommand.arguments.isEmpty() ? null : subCommand.arguments.getLast();

        int result = 0;

        if (arg1 != null && arg1.greedy)
            result++;
        if (arg2 != null && arg2.greedy)
            result--;
        if (result != 0)
            return result;

        if ((result = subCommand.arguments.size() - arguments.size()) != 0)
            return result;

        ListIterator<Argument> args = arguments.listIterator();
        ListIterator<Argument> argsSub = subCommand.arguments.listIterator();

        while (args.hasNext() && argsSub.hasNext()) {
            Argument arg = args.next();
            Argument argSub = argsSub.next();

            if ((result = arg.getPriority() - argSub.getPriority()) != 0)
                return result;
        }

        return 0;
    }

}
