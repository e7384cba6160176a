// Stand-in for the Bukkit API: the server as the plug-in sees it.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * It has only getPluginManager of Bukkit's many Server methods.
 */
public interface Server {
    PluginManager getPluginManager();
}
