// Stand-in for the Bukkit API: a player on the server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

/**
 * It has only two of Bukkit's Player methods.
 */
public interface Player {
    Location getLocation();

    /** Plays the sound to this player alone, as if it came from the location. */
    void playSound(Location location, Sound sound, float volume, float pitch);
}
