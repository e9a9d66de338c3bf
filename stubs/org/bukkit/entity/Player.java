// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender
{
	private final Set<String> permissions;

	public Player(String name, Set<String> permissions)
	{
		super(name);
		this.permissions = permissions;
	}

	/**
	 * Prints to standard output with a name tag, not to chat.
	 */
	public void sendMessage(String message)
	{
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String node)
	{
		return permissions.contains(node);
	}
}
