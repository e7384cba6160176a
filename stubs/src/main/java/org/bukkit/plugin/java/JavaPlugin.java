// Stand-in for the Bukkit API: the class that a plug-in's main class extends.
package org.bukkit.plugin.java;

import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Its public init has no match in Bukkit's JavaPlugin.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private Logger logger;

    /** Called once by the server that loads the plug-in, before onEnable. */
    public final void init(Server server, Logger logger) {
        this.server = server;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() {
        return server;
    }

    public final Logger getLogger() {
        return logger;
    }
}
