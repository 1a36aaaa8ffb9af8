/*
 * Drives the /rename command through StandIn.type and compares every printed line, each prefixed
 * with where it went: chat, console, hand, lore or tab. The tests cover reloading the config and
 * messages, help lists filtered by permission and search, the console usage, tab completion and
 * refusals. Each test gets a new server in its own temporary folder, but permission changes made
 * with "perm" last until the end of that test.
 */
package com.draderen.rename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    private static final String REFUSED = "chat: You do not have permission to use this command.";
    private static final String RELOAD_LINE = "§f /rename §freload§f §7Reload the config.";
    private Path data;
    private StandIn server;

    @BeforeEach
    void start(@TempDir Path folder) throws IOException {
        server = new StandIn(folder);
        data = folder.resolve("plugins/Rename");
    }

    @Test
    void reloadsConfigAndMessages() throws IOException {
        // A limit of two lines makes the three lines a|b|c too many, and the reloaded message text
        // replaces the default refusal.
        Files.write(data.resolve("config.yml"), "lore:\n  max-lines: 2\n".getBytes(StandardCharsets.UTF_8));
        Files.write(data.resolve("messages_en.properties"), "item_lore_too_many_lines=&cToo long!\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("chat: §6> Rename has been reloaded!", "hand: AIR"), server.type("/rename reload"));
        assertEquals("chat: §cToo long!", server.type("hold PAPER", "/rename lore a|b|c").get(0));
        // Without the leading slash the line is typed at the console, whose copy of the message
        // carries no colour codes.
        assertEquals(Arrays.asList("console: > Rename has been reloaded!"), server.type("rename reload"));
    }

    @Test
    void helpsWithWhatThePlayerMayUse() {
        // With reload denied, the help shows six sub command lines sorted by plain text, from
        // "lore" through "remove name".
        List<String> help = server.type("perm rename.reload false", "/rename");
        assertEquals(Arrays.asList("chat: §6Description §fRename or change the lore of an item.",
                "chat: §6Alias §f/rename", "chat: §6Commands",
                "chat: §f /rename §flore§f §6<§6lore§6>§f §7Changes the entire lore of the item. For a new line use: |",
                "chat: §f /rename §floreline§f §6<§6line§6>§f §6<§6lore§6>§f §7Changes one line in the lore.",
                "chat: §f /rename §fname§f §6<§6name§6>§f §7Renames the name of the item.",
                "chat: §f /rename §fremove§f §flore§f §7Removes the lore of the item.",
                "chat: §f /rename §fremove§f §floreline§f §6<§6line§6>§f §7Removes one line in the lore.",
                "chat: §f /rename §fremove§f §fname§f §7Removes the name of the item.", "hand: AIR"), help);

        List<String> search = server.type("/rename lore");
        // Index 3 onwards skips the description, alias and header lines; help indices 3, 4, 6 and
        // 7 are the four lines whose text contains "lore".
        assertEquals(Arrays.asList("chat: §8Search for: §7lore", help.get(3), help.get(4), help.get(6), help.get(7),
                "hand: AIR"), search.subList(3, search.size()));
        // Words that no line contains show every line.
        assertEquals(help.subList(3, 9), server.type("/rename nothing").subList(3, 9));
    }

    @Test
    void givesTheConsoleTheUsage() {
        List<String> usage = new ArrayList<>();
        // getUsages skips the permission check, so the count of 7 is the six lines the player saw
        // plus reload.
        for (String line : new RenameCommand((RenamePlugin) server.plugin).help.getUsages()) {
            usage.add("console: " + line);
        }
        assertEquals(7, usage.size());
        assertEquals(usage, server.type("rename foo"));
    }

    @Test
    void completesWhatTheSenderMayUse() {
        // "re" is a prefix of both reload and remove.
        assertEquals(Arrays.asList("tab: reload", "tab: remove"), server.type("/rename re\t"));
        assertEquals(Arrays.asList("tab: lore", "tab: loreline", "tab: name"), server.type("/rename remove \t"));
        // Matching ignores case, since "RE" still completes remove, while the denied reload is
        // left out.
        assertEquals(Arrays.asList("tab: remove"), server.type("perm rename.reload false", "/rename RE\t"));
    }

    @Test
    void refusesWithoutPermission() {
        server.type("perm rename.reload false");
        List<String> refused = server.type("/rename reload");
        assertEquals(REFUSED, refused.get(0));
        assertFalse(refused.toString().contains("reloaded"));

        assertEquals(Arrays.asList(REFUSED, "hand: AIR"), server.type("perm rename false", "/rename reload"));
        assertEquals(Arrays.asList(REFUSED, "hand: AIR"), server.type("/rename"));
        // Splitting empty output on newlines gives a single empty string, so no completion is
        // offered without the rename permission.
        assertEquals(Arrays.asList(""), server.type("/rename \t"));
    }
}
