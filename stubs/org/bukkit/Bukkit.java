// Stand-in for the Bukkit API: the one server of this process.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final Server server = new Server();

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
