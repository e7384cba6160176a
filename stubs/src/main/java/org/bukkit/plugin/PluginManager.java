// Stand-in for the Bukkit API: where plug-ins register their listeners.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * It has only registerEvents of Bukkit's PluginManager.
 */
public interface PluginManager {
    /** Registers each @EventHandler method of the listener for the plug-in, until it is disabled. */
    void registerEvents(Listener listener, Plugin plugin);
}
