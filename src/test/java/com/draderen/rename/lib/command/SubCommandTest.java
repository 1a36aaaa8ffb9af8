/*
 * Checks how the command library picks and completes subcommands. One test registers four
 * subcommands on an anonymous BaseCommand, sends input through onCommand as the stub server's
 * player and records which handler ran. The other tests call SubCommand's alignArguments and
 * tabComplete directly.
 */
package com.draderen.rename.lib.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.draderen.rename.lib.command.argument.LiteralArgument;
import com.draderen.rename.lib.command.argument.NumberArgument;
import com.draderen.rename.lib.command.argument.TextArgument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SubCommandTest {
    private static final CommandContext CONTEXT = new CommandContext(null);

    /**
     * Builds a subcommand from the given arguments alone, with null and an empty list as its other
     * two constructor values.
     */
    private static SubCommand sub(Argument... arguments) {
        return new SubCommand(null, new LinkedList<>(Arrays.asList(arguments)), new LinkedList<>());
    }

    @Test
    void runsTheFirstMatchWithFixedWordsBeforeFreeText() {
        List<String> ran = new ArrayList<>();
        BaseCommand command = new BaseCommand("test", "A test.", "test") {
        };
        // A word in place of the literal sorts after it.
        command.builder().argument(new TextArgument(), null).argument(new NumberArgument(), null)
                .build((context, arguments) -> ran.add("word " + arguments[1]));
        command.builder().argument(new LiteralArgument("set"), null).argument(new TextArgument(), null)
                .build((context, arguments) -> ran.add("text " + arguments[1]));
        command.builder().argument(new LiteralArgument("set"), null).argument(new NumberArgument(), null)
                .build((context, arguments) -> ran.add("number " + arguments[1]));
        command.builder().argument(new LiteralArgument("set"), null).argument(new LiteralArgument("all"), null)
                .build((context, arguments) -> ran.add("all"));
        // The stub server's player grants every permission not set to false, and its chat output
        // goes into a byte buffer that is never read.
        Player player = new CraftServer(new File("target"), new PrintStream(new ByteArrayOutputStream())).getPlayer();

        for (String words : new String[]{"SET all", "set 5", "set all of it", "set 5 6"}) {
            command.onCommand(player, null, "test", words.split(" "));
        }
        // Traced: "SET all" matches both literals despite its case. "set 5" picks the number over
        // free text. "set all of it" has too many words for the literal pair, so free text takes
        // "all of it". "set 5 6" leaves free text with "5 6".
        assertEquals(Arrays.asList("all", "number 5", "text all of it", "text 5 6"), ran);
    }

    @Test
    void alignsWordsOntoArguments() {
        SubCommand sub = sub(new LiteralArgument("lore"), new TextArgument());
        // The free-text argument gathers every remaining word joined by single spaces, so "a",
        // "b", "c" becomes "a b c".
        assertArrayEquals(new String[]{"lore", "a b c"}, sub.alignArguments(new String[]{"lore", "a", "b", "c"}));
        // A missing word leaves null in that argument's slot.
        assertArrayEquals(new String[]{"lore", null}, sub.alignArguments(new String[]{"lore"}));
    }

    @Test
    void completesTheWordBeingTyped() {
        SubCommand sub = sub(new LiteralArgument("remove"), new LiteralArgument("loreline"), new NumberArgument());
        // Only the last word is completed, by prefix and ignoring case.
        assertEquals(Arrays.asList("remove"), sub.tabComplete(CONTEXT, new String[]{"RE"}));
        assertEquals(Arrays.asList("loreline"), sub.tabComplete(CONTEXT, new String[]{"remove", "Lo"}));
        // When the earlier words match but nothing fits the last one, the result is an empty list
        // rather than null.
        assertEquals(Arrays.asList(), sub.tabComplete(CONTEXT, new String[]{"remove", "x"}));
        // Every earlier word must match.
        assertNull(sub.tabComplete(CONTEXT, new String[]{"reload", ""}));
        assertNull(sub.tabComplete(CONTEXT, new String[0]));
    }
}
