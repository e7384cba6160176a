/*
 * Plugin entry point: when enabled it registers a PlaceSoundListener built with this plugin, and
 * it logs both enabling and disabling.
 */
package fenvoza.placeSound

import org.bukkit.plugin.java.JavaPlugin

class PlaceSound : JavaPlugin() {

    override fun onEnable() {
        server.pluginManager.registerEvents(PlaceSoundListener(this), this)
        logger.info("PlaceSound plugin enabled.")
    }

    override fun onDisable() {
        logger.info("PlaceSound plugin disabled.")
    }
}
