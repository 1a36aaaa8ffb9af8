package com.draderen.rename;

import com.draderen.rename.__.BasePlugin;

public class RenamePlugin extends BasePlugin {
    private static final int defaultMaxLoreLines = 10;

    @Override
    public void onEnable() {
        super.onEnable();

        // Loading the plugins' configuration file.
        getConfig().addDefault("lore.max-lines", defaultMaxLoreLines);
        // Copying defaults and then saving writes "lore.max-lines" into the config file when it is
        // missing, while keeping any value already set.
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Registering the command.
        this.addCommand(new RenameCommand(this));
    }

    /**
     * Reload the plugins' configuration file.
     */
    public void reload() {
        this.reloadConfig();
    }

    /**
     * Get the amount of lines from the config file.
     *
     * @return The amount of lore lines.
     */
    public long getLoreMaxLines() {
        // Falls back to 10 when the key is absent.
        return this.getConfig().getLong("lore.max-lines", defaultMaxLoreLines);
    }
}
