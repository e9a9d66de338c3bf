// Bukkit API stand-in: the plug-in base class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private File dataFolder;
	private YamlConfiguration config;

	// Called by the server before onEnable
	public void init(Server server, File dataFolder)
	{
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	// Copies the bundled config.yml into the data folder when no file is there
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		dataFolder.mkdirs();
		try (InputStream bundled = getClass().getResourceAsStream("/config.yml"))
		{
			if (!file.exists())
			{
				Files.copy(bundled, file.toPath());
			}
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	// The data folder's config.yml, loaded once, with the bundled one as its defaults
	public YamlConfiguration getConfig()
	{
		if (config == null)
		{
			try (InputStream saved = new FileInputStream(new File(dataFolder, "config.yml")); InputStream bundled = getClass().getResourceAsStream("/config.yml"))
			{
				config = new YamlConfiguration(saved, new YamlConfiguration(bundled, null));
			}
			catch (IOException ex)
			{
				throw new UncheckedIOException(ex);
			}
		}
		return config;
	}
}
