package com.draderen.rename;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server with the plug-in loaded from the build's classes, as the server loads it.
 */
final class StandIn {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final CraftServer server;
    final JavaPlugin plugin;

    StandIn(Path folder) throws IOException {
        server = new CraftServer(folder.toFile(), new PrintStream(output, true, "UTF-8"));
        plugin = server.load(new File("target/classes"));
        server.enable();
    }

    /**
     * Types each line and returns the lines printed for them.
     */
    List<String> type(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return Arrays.asList(new String(output.toByteArray(), StandardCharsets.UTF_8).split("\n"));
    }

    ItemStack hand() {
        return server.getPlayer().getInventory().getItemInHand();
    }
}
