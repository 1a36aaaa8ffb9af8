/*
 * Sets up the plugin's lifecycle and its command registration. onLoad hands the shared message
 * properties to CommandBuilder and then calls loadFromResource, loadFromDataFolder and
 * saveToDataFolder in that order. onEnable starts bStats only for a nonzero id, reloadConfig also
 * reloads the messages, and addCommand binds a BaseCommand to a command the plugin already
 * declares.
 */
package com.draderen.rename.__;

import com.draderen.rename.lib.command.BaseCommand;
import com.draderen.rename.lib.command.CommandBuilder;
import com.draderen.rename.__.config.PluginProperties;

import org.bstats.bukkit.Metrics;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class BasePlugin extends JavaPlugin {
    // ID of the plugin used for bStats.
    private final int metricsPluginId;
    // Used for collecting the usage data via bStats.
    private Metrics metrics;

    // Stores the plugin's messages.
    private final PluginProperties pluginProperties = new PluginProperties(this, "messages_en.properties");

    public BasePlugin(int metricsPluginId) {
        super();
        this.metricsPluginId = metricsPluginId;
    }

    public BasePlugin() {
        // A zero id makes onEnable skip bStats, so metrics stays null and getMetrics returns null.
        this.metricsPluginId = 0;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Assigned before loading, so CommandBuilder.getMessage reads the same object that the
        // next calls fill in.
        CommandBuilder.messages = this.pluginProperties;
        this.pluginProperties.loadFromResource();
        this.pluginProperties.loadFromDataFolder();
        this.pluginProperties.saveToDataFolder();
    }

    @Override
    public void onEnable() {
        super.onEnable();

        // Initialize bStats.
        if (this.metricsPluginId != 0) {
            this.metrics = new Metrics(this, this.metricsPluginId);
        }
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // Messages are reloaded here too, so a reload through RenamePlugin.reload also picks up
        // the edited message file.
        this.pluginProperties.loadFromDataFolder();
    }

    public Metrics getMetrics() {
        return metrics;
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }

    /**
     * Adds a CustomCommand to the Bukkit Command Map.
     *
     * @param command The custom command.
     */
    public void addCommand(BaseCommand command) {
        PluginCommand pluginCommand = this.getCommand(command.name);
        if (pluginCommand == null) {
            // Bukkit's getCommand returns null for a command missing from plugin.yml, so
            // registration fails here in onEnable.
            throw new IllegalArgumentException(String.format("Command [%s] is not registered to plugin [%s].",
                    command.name, this.getName()));
        }
        // Tab completion and command execution is handled by the command itself.
        pluginCommand.setExecutor(command);
        pluginCommand.setTabCompleter(command);

        pluginCommand.setLabel(command.lowercaseName);
        pluginCommand.setDescription(command.description);
        pluginCommand.setPermission(command.permission);
        // Each usage from the command's help goes on its own line.
        pluginCommand.setUsage(String.join("\n", command.help.getUsages()));
    }
}
