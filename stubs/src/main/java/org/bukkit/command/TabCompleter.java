// Stand-in for the Bukkit API of a 1.16.5 server, not the real one: only what the Rename plug-in calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
