// Bukkit API stand-in.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer
{
	private final String name;

	public OfflinePlayer(String name)
	{
		this.name = name;
	}

	// The offline-mode UUID, the same at each join
	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName()
	{
		return name;
	}

	// The online player, else null
	public Player getPlayer()
	{
		return Bukkit.server.players.get(name);
	}
}
