/*
 * On each join, creates the player's cache file with default data if none exists yet, so Money's
 * later reads find a stored balance.
 */
package de.mellera.Events;

import de.mellera.ConfigManager.CFG;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listener_Join implements Listener {
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		File player = new File(new CFG().chache, p.getUniqueId().toString() + ".yml");
		
		if(player.exists() == false) {
			new CFG().createPlayer(p);
		}
	}
}
