// Stand-in for the Bukkit API of a 1.16.5 server, not the real one: only what the Rename plug-in calls.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
