// Bukkit API stand-in.
package org.bukkit;

public class Bukkit
{
	static Server server;

	// The online player of that name, else an offline one
	public static OfflinePlayer getOfflinePlayer(String name)
	{
		OfflinePlayer player = server.players.get(name);
		return player != null ? player : new OfflinePlayer(name);
	}
}
