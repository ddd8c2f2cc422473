package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender: whoever types a command and is told its answer. */
public interface CommandSender {
	void sendMessage(String message);
}
