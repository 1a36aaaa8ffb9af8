/*
 * Builds a command with four sub commands and checks that getUsages merges the two labelled
 * "Change" into one line. The test also builds a merged entry by hand to read the hover text for
 * each argument position.
 */
package com.draderen.rename.__.command.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.draderen.rename.lib.command.Argument;
import com.draderen.rename.lib.command.BaseCommand;
import com.draderen.rename.lib.command.argument.LiteralArgument;
import com.draderen.rename.lib.command.argument.NumberArgument;
import com.draderen.rename.lib.command.argument.TextArgument;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.junit.jupiter.api.Test;

class CommandHelpTest {
    @Test
    void mergesSubCommandsOfOneLabel() {
        BaseCommand command = new BaseCommand("test", "A test.", "test") {
        };
        command.builder().argument(new LiteralArgument("add"), null).argument(new TextArgument(), "key")
                .build(null).label = "Change";
        command.builder().argument(new LiteralArgument("remove"), null).argument(new TextArgument(), "key")
                .argument(new NumberArgument(), null).build(null).label = "Change";
        command.builder().argument(new LiteralArgument("list"), null).build(null).label = "List";
        // Without a label the arguments still show.
        command.builder().argument(new LiteralArgument("ping"), null).build(null);

        // The merged line sorts first because "<" comes before any letter in plain text. "number"
        // is in square brackets because only one of the two merged sub commands reaches that
        // position. Without a label, "ping" ends with a trailing space.
        assertEquals(Arrays.asList("§f/test §6<§6remove§6|§6add§6>§f §6<§6key§6>§f §6[§6number§6]§f §7Change",
                "§f/test §flist§f §7List", "§f/test §fping§f "), command.help.getUsages());

        // Position 0 has two required literals and no descriptions, so its hover reads only
        // "Choose". The text position is reached by both sub commands and shows "Required", and
        // the number position, reached by one of two, shows "Optional".
        CommandHelp.SubCommandEntry entry = command.help.new SubCommandEntry("Change");
        entry.addArguments(Arrays.<Argument>asList(new LiteralArgument("add"), new TextArgument()));
        entry.addArguments(Arrays.<Argument>asList(new LiteralArgument("remove"), new TextArgument(), new NumberArgument()));
        entry.markOptionalArguments();
        // A LinkedHashSet keeps the first-seen order and drops a hover that several components of
        // one position carry.
        Set<String> hovers = new LinkedHashSet<>();
        for (BaseComponent component : entry.buildParameters().toBaseComponents(null)) {
            if (component.getHoverEvent() != null) {
                hovers.add(TextComponent.toPlainText(component.getHoverEvent().getValue()));
            }
        }
        assertEquals(Arrays.asList("Choose", "Can be any word.\nRequired", "Can be any number.\nOptional"),
                Arrays.asList(hovers.toArray()));
    }
}
