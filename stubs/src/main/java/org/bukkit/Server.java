// Stand-in for the Bukkit API of a 1.16.5 server, not the real one: only what the Rename plug-in calls.
package org.bukkit;

public interface Server {
}
