// Stand-in for the Bukkit API of a 1.16.5 server, not the real one: only what the Rename plug-in calls.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private String label;
    private String description = "";
    private String usageMessage = "";
    private String permission;
    private String permissionMessage;

    protected Command(String name) {
        this.label = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    public boolean setLabel(String label) {
        this.label = label;
        return true;
    }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public boolean testPermissionSilent(CommandSender target) {
        // Bukkit accepts any of several permissions split at semicolons; this stub tests the whole
        // string.
        return permission == null || permission.isEmpty() || target.hasPermission(permission);
    }

    /**
     * A sender without the permission gets the permission message.
     */
    public boolean testPermission(CommandSender target) {
        if (testPermissionSilent(target)) {
            return true;
        }
        // A null message sends nothing here, unlike Bukkit's default refusal, and <permission> is
        // not replaced.
        if (permissionMessage != null && !permissionMessage.isEmpty()) {
            for (String line : permissionMessage.split("\n")) {
                target.sendMessage(line);
            }
        }
        return false;
    }
}
