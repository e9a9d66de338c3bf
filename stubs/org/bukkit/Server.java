// Minecraft server stand-in: loads the plug-in, then runs console lines.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface and console lines come from a separate console sender; here
 * the server itself is the sender.
 */
public class Server implements CommandSender
{
	final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Object> description;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws ReflectiveOperationException
	{
		Bukkit.server = this;
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	// Runs one console line
	public void run(String line) throws ReflectiveOperationException
	{
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, 1, words.length);
		if (words[0].equals("join"))
		{
			Player player = new Player(rest[0], new HashSet<>(Arrays.asList(rest).subList(1, rest.length)));
			players.put(rest[0], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		else if (words[0].matches("quit|kick|as"))
		{
			Player player = words[0].equals("as") ? players.get(rest[0]) : players.remove(rest[0]);
			if (player == null)
			{
				System.out.println(rest[0] + " is not online.");
			}
			else if (words[0].equals("as"))
			{
				command(player, Arrays.copyOfRange(rest, 1, rest.length));
			}
			else
			{
				pluginManager.callEvent(words[0].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
			}
		}
		else
		{
			command(this, words);
		}
	}

	// The console's messages print as they are
	public void sendMessage(String message)
	{
		System.out.println(message);
	}

	public String getName()
	{
		return "CONSOLE";
	}

	// The console holds every permission
	public boolean hasPermission(String node)
	{
		return true;
	}

	// Hands a command that plugin.yml declares to the plug-in
	private void command(CommandSender sender, String[] words)
	{
		if (((Map<?, ?>) description.get("commands")).containsKey(words[0]))
		{
			// A fresh empty Command is passed on every call, whereas Bukkit passes the
			// PluginCommand registered for that label.
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		else
		{
			System.out.println("Unknown command.");
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException
	{
		Server server = new Server(new File("plugins"));
		for (Scanner in = new Scanner(System.in); in.hasNextLine();)
		{
			server.run(in.nextLine());
		}
	}
}
