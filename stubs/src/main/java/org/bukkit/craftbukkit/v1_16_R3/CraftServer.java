// Stand-in for a 1.16.5 server, not the real one: it loads plug-ins and lets one player and the
// console type commands, printing what they get.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class CraftServer implements Server {
    private final File folder;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    // The player is op: every permission is granted unless it was set to false.
    private final Map<String, Boolean> permissions = new HashMap<>();
    private ItemStack hand = new ItemStack(Material.AIR);

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private final Player player = new Player() {
        private final Spigot spigot = new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                out.println("chat: " + BaseComponent.toLegacyText(components));
            }
        };
        private final PlayerInventory inventory = new PlayerInventory() {
            @Override
            public ItemStack getItemInHand() {
                return hand;
            }

            @Override
            public void setItemInHand(ItemStack stack) {
                hand = stack == null ? new ItemStack(Material.AIR) : stack;
            }
        };

        @Override
        public void sendMessage(String message) {
            out.println("chat: " + message);
        }

        @Override
        public String getName() {
            return "Alex";
        }

        @Override
        public boolean hasPermission(String name) {
            return permissions.getOrDefault(name, true);
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public Spigot spigot() {
            return spigot;
        }
    };

    /**
     * A server whose plug-ins keep their data under folder/plugins, printing to out.
     */
    public CraftServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        // Each new server replaces the one Bukkit returns, whereas Bukkit itself throws when a
        // second server is set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        CraftServer server = new CraftServer(new File("."), out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        try {
            for (File jar : jars == null ? new File[0] : jars) {
                server.load(jar);
            }
            server.enable();
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.handle(line);
        }
    }

    /**
     * Loads the plug-in in a jar or a folder of classes, as plugin.yml describes it, and calls its
     * onLoad.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File location) throws IOException {
        // Each plug-in gets its own loader whose parent is the server's, so one plug-in cannot see
        // another's classes; Bukkit's loader also searches other plug-ins.
        URLClassLoader loader = new URLClassLoader(new URL[]{location.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new IOException("No plugin.yml in " + location);
        }
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");

        Map<String, PluginCommand> own = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared == null
                ? Collections.<String, Map<String, Object>>emptyMap().entrySet() : declared.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            Map<String, Object> values = entry.getValue() == null ? new HashMap<>() : entry.getValue();
            command.setDescription((String) values.getOrDefault("description", ""));
            command.setUsage((String) values.get("usage"));
            command.setPermission((String) values.get("permission"));
            command.setPermissionMessage((String) values.get("permission-message"));
            // Only description, usage, permission and permission-message are read; Bukkit also
            // registers the aliases that plugin.yml lists.
            own.put(entry.getKey().toLowerCase(), command);
        }
        // A later plug-in declaring the same command name replaces the earlier one here; Bukkit
        // keeps the first and reaches the later only under the plug-in's name as a prefix.
        commands.putAll(own);

        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Can't create plug-in " + name, e);
        }
        plugin.init(name, new File(new File(folder, "plugins"), name), loader, own);
        plugin.onLoad();
        plugins.add(plugin);
        return plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            plugin.onEnable();
        }
    }

    /**
     * One line of input: a player command (ending in a tab to complete it), hold, perm, or a
     * console command.
     */
    public void handle(String line) {
        if (line.startsWith("/") && line.endsWith("\t")) {
            String[] words = line.substring(1, line.length() - 1).split(" ", -1);
            // An unknown first word gives no completions, whereas Bukkit completes a first word
            // that has no space after it to matching command names.
            PluginCommand command = commands.get(words[0].toLowerCase());
            List<String> completions = command == null ? null
                    : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
            if (completions != null) {
                Collections.sort(completions);
                for (String completion : completions) {
                    out.println("tab: " + completion);
                }
            }
        } else if (line.startsWith("/")) {
            dispatch(player, line.substring(1));
            out.println("hand: " + hand.getType());
            ItemMeta meta = hand.getItemMeta();
            if (meta != null && meta.getDisplayName() != null) {
                out.println("name: " + meta.getDisplayName());
            }
            if (meta != null && meta.getLore() != null) {
                for (String lore : meta.getLore()) {
                    out.println("lore: " + lore);
                }
            }
        } else if (line.startsWith("hold ")) {
            String[] words = line.split(" ", 3);
            hand = new ItemStack(Material.valueOf(words[1]));
            if (words.length > 2) {
                ItemMeta meta = hand.getItemMeta();
                meta.setLore(Arrays.asList(words[2].split("\\|")));
                hand.setItemMeta(meta);
            }
        } else if (line.startsWith("perm ")) {
            String[] words = line.split(" ");
            permissions.put(words[1], Boolean.parseBoolean(words[2]));
        } else if (!line.trim().isEmpty()) {
            dispatch(console, line);
        }
    }

    /**
     * An exception from the command is reported to the sender as an internal error.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }
}
