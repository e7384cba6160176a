// Stand-in for the Bukkit API: a plug-in, the type that PluginManager.registerEvents takes.
package org.bukkit.plugin;

/**
 * It is empty, unlike Bukkit's Plugin.
 */
public interface Plugin {
}
