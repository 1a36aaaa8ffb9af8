/*
 * Sets, changes and removes an item's lore with the command and checks both the printed lore and
 * the "loreSize" integer kept in the item's own tag. Each test starts with PAPER whose own lore is
 * "Old lore". Lines added by the command follow a blank line, each prefixed with "§7 >> ", and end
 * with a footer line. loreSize counts the added lines only: after "&cRed|Plain" it is 4, namely
 * the blank line, Red, Plain and the footer. The count is what lets later edits and removals leave
 * the item's own lore untouched.
 */
package com.draderen.rename;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoreTest {
    private static final String FOOTER = "lore: §8Edited by Alex";
    private StandIn server;
    private Path data;

    @BeforeEach
    void start(@TempDir Path folder) throws IOException {
        server = new StandIn(folder);
        data = folder.resolve("plugins/Rename");
        server.type("hold PAPER Old lore");
    }

    /**
     * The count in the item's own tag, read without the plug-in.
     */
    private int loreSize() {
        // Reads the tag through the server's internal item classes directly, so the check does not
        // depend on the plug-in's reflection code.
        return CraftItemStack.asNMSCopy(server.hand()).getOrCreateTag().getInt("loreSize");
    }

    private List<String> lore(String... lines) {
        return Arrays.asList(lines);
    }

    @Test
    void setsTheLore() {
        assertEquals(lore("hand: PAPER", "lore: Old lore", "lore: ", "lore: §7 >> §cRed", "lore: §7 >> Plain", FOOTER),
                server.type("/rename lore &cRed|Plain"));
        assertEquals(4, loreSize());
    }

    @Test
    void changesOneLineAndPads() {
        server.type("/rename lore &cRed|Plain");
        assertEquals(lore("hand: PAPER", "lore: Old lore", "lore: ", "lore: §7 >> §cRed", "lore: §7 >> Plain",
                "lore: §7 >> §f ", "lore: §7 >> Fourth", FOOTER), server.type("/rename loreline 4 Fourth"));
        assertEquals(6, loreSize());
        // The count is read back from the tag on the next edit.
        assertEquals(lore("hand: PAPER", "lore: Old lore", "lore: ", "lore: §7 >> Two", FOOTER),
                server.type("/rename lore Two"));
    }

    @Test
    void keepsTheCountWithoutAFooter() throws IOException {
        // An empty footer message still leaves an empty last line, which the count covers, so
        // removing the lore gets back to the item's own line.
        Files.write(data.resolve("messages_en.properties"), "item_lore_end=\n".getBytes(StandardCharsets.UTF_8));
        server.type("rename reload", "/rename lore A|B");
        assertEquals(lore("hand: PAPER", "lore: Old lore", "lore: ", "lore: §7 >> A", "lore: §7 >> C", "lore: "),
                server.type("/rename loreline 2 C"));
        assertEquals(lore("hand: PAPER", "lore: Old lore"), server.type("/rename remove lore"));
    }

    @Test
    void removesOneLine() {
        server.type("/rename lore &cRed|Plain|Third");
        List<String> removed = lore("hand: PAPER", "lore: Old lore", "lore: ", "lore: §7 >> Plain", "lore: §7 >> Third",
                FOOTER);
        assertEquals(removed, server.type("/rename remove loreline 1"));
        assertEquals(removed, server.type("/rename remove loreline 9"));
        assertEquals(4, loreSize());
    }

    @Test
    void removesTheLoreAndKeepsTheItemsOwn() {
        server.type("/rename lore &cRed|Plain");
        assertEquals(lore("hand: PAPER", "lore: Old lore"), server.type("/rename remove lore"));
        assertEquals(0, loreSize());
    }

    @Test
    void refusesLinesPastTheLimits() {
        server.type("/rename lore One");
        List<String> kept = lore("hand: PAPER", "lore: Old lore", "lore: ", "lore: §7 >> One", FOOTER);
        String tooMany = "chat: §c> The lore has too many lines.";
        String invalid = "chat: §c> That line of the lore doesn't exist.";
        // Eleven lines go past the default limit of 10 lines.
        assertEquals(tooMany, server.type("/rename lore 1|2|3|4|5|6|7|8|9|10|11").get(0));
        for (String command : new String[]{"/rename loreline 0 Zero", "/rename loreline 11 Eleven",
                "/rename remove loreline 0", "/rename remove loreline 11"}) {
            assertEquals(invalid, server.type(command).get(0));
        }
        // From index 1 on, past the refusal line, the item still has exactly the lore from before
        // the refused command.
        assertEquals(kept, server.type("/rename lore 1|2|3|4|5|6|7|8|9|10|11").subList(1, 6));
    }

    @Test
    void refusesWithoutItemOrPermission() {
        server.type("hold AIR");
        for (String command : new String[]{"/rename lore A", "/rename loreline 1 A", "/rename remove loreline 1",
                "/rename remove lore"}) {
            assertEquals(lore("chat: §c> You are not holding an item.", "hand: AIR"), server.type(command));
        }
        // Holding a new PAPER drops the earlier lore, so the refused edit can be checked against
        // "Old lore" alone.
        server.type("hold PAPER Old lore", "perm rename.lore false");
        List<String> refused = server.type("/rename lore A");
        assertEquals("chat: You do not have permission to use this command.", refused.get(0));
        assertEquals(lore("hand: PAPER", "lore: Old lore"), refused.subList(refused.size() - 2, refused.size()));
    }
}
