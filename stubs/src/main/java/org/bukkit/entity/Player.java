package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: a player on the console server, holding the permission nodes it
 * joined with. What it is sent is printed with its name in front.
 */
public class Player implements CommandSender {
	private final String name;
	private final InetSocketAddress address;
	private final Collection<String> permissions;

	public Player(String name, InetSocketAddress address, Collection<String> permissions) {
		this.name = name;
		this.address = address;
		this.permissions = permissions;
	}

	/** Made from the name, as on a server in offline mode, so a name keeps its UUID. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
