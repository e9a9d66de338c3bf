/*
 * Records when staff join and leave and reports those records on command. Join, quit and kick
 * listeners are registered in onEnable. They stamp a formatted time under a per-player path in the
 * plugin's config and write the whole config back to config.yml at once. onCommand reads the same
 * paths for the player named in its first argument and fills the configured message templates with
 * them. onEnable must run first, because it sets the plugin field and the date format and
 * registers the listeners that everything else uses.
 */
package me.F64.StaffTrack;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This class is used for our login,
 * logout, and check commands
 *
 */
public class Main extends JavaPlugin implements Listener
{
	/**
	 * Points at this same instance once onEnable runs; until then it is null, so every config
	 * access through it relies on onEnable having run.
	 */
	private Main plugin;
	private long time;
	private SimpleDateFormat sdf;

	@Override
	public void onEnable()
	{
		this.plugin = this;

		// config
		this.plugin.saveDefaultConfig();
		// Copying defaults keeps any keys from the bundled config that the file on disk lacks, so
		// they are written out the next time the config is saved.
		this.plugin.getConfig().options().copyDefaults(true);

		// create variables for time/date
		this.time = System.currentTimeMillis();
		// The pattern gives the abbreviated month, a two-digit day and a four-digit year, then
		// 24-hour time with seconds after an @.
		this.sdf = new SimpleDateFormat("MMM dd, yyyy @ HH:mm:ss");
		
		// registering events
		this.plugin.getServer().getPluginManager().registerEvents(this, this);
	}

	// making date
	private String getDate()
	{
		// Refreshing the field here makes each stamp reflect the moment of the event rather than
		// the moment the plugin was enabled.
		this.time = System.currentTimeMillis();

		return this.sdf.format(this.time);
	}

	// login event
	@EventHandler
	public void onPlayerLogin(PlayerJoinEvent event)
	{
		// Only holders of stafftrack.* or stafftrack.login are stamped. The key is
		// StaffTrack.<uuid>.<name>.Login, so a player who changes name gets a new section under
		// the same UUID while the old one stays.
		if ((event.getPlayer().hasPermission("stafftrack.*")) || (event.getPlayer().hasPermission("stafftrack.login")))
		{
			try
			{
				// setting Login with time value in config
				this.plugin.getConfig().set("StaffTrack." + event.getPlayer().getUniqueId().toString().concat(".").concat(event.getPlayer().getName()).concat(".Login"), getDate());
				
				// saving changes
				this.plugin.getConfig().save(this.plugin.getDataFolder() + "/config.yml");
			} catch (IOException ex)
			{
				// A failed save only prints to standard output; the value stays set in memory and
				// reaches disk with the next successful save.
				System.out.println("Error saving file.");
			}
		}
	}

	// logout event
	@EventHandler
	public void onPlayerLogout(PlayerQuitEvent event)
	{
		if ((event.getPlayer().hasPermission("stafftrack.*")) || (event.getPlayer().hasPermission("stafftrack.logout")))
		{
			try
			{
				// setting Logout with time value in config
				this.plugin.getConfig().set("StaffTrack." + event.getPlayer().getUniqueId().toString().concat(".").concat(event.getPlayer().getName()).concat(".Logout"), getDate());

				// saving changes
				this.plugin.getConfig().save(this.plugin.getDataFolder() + "/config.yml");
			} catch (IOException ex)
			{
				System.out.println("Error saving file.");
			}
		}
	}

	// kick event
	@EventHandler
	public void onPlayerKicked(PlayerKickEvent event)
	{
		// A kick writes the same Logout key as a quit and checks stafftrack.logout, not a separate
		// permission.
		if ((event.getPlayer().hasPermission("stafftrack.*")) || (event.getPlayer().hasPermission("stafftrack.logout")))
		{
			try
			{
				// setting Logout with time value in config
				this.plugin.getConfig().set("StaffTrack." + event.getPlayer().getUniqueId().toString().concat(".").concat(event.getPlayer().getName()).concat(".Logout"), getDate());

				// saving changes
				this.plugin.getConfig().save(this.plugin.getDataFolder() + "/config.yml");
			} catch (IOException ex)
			{
				System.out.println("Error saving file.");
			}
		}
	}

	/**
	 * Returns true on every path, so the server never prints the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// if no arguments were given
		if (args.length == 0) 
		{
			if (sender instanceof Player) 
			{
				// if sender is a player and gave no arguments
				for (String InactiveCommand : getConfig().getStringList("Messages.InactiveCommand")) 
				{
					// Colour codes are translated before placeholders are replaced, so any &
					// sequences in a player name or stamp stay literal text.
					sender.sendMessage(ColourFormat.format(InactiveCommand).replace("%player%", sender.getName()).replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));
				}
				return true; 
			}
			// if no args and sender is console
			for (String ConsoleCommand : getConfig().getStringList("Messages.ConsoleCommand")) 
			{
				sender.sendMessage(ColourFormat.format(ConsoleCommand).replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));
			}
			return true; 
		}
		
		// check to see if user has permission
		if (sender.hasPermission("stafftrack.check")) 
		{
			// The existence check looks only for the UUID section. A recorded player whose current
			// name differs from the stored one passes it yet still shows - for both stamps,
			// because the lookup path uses the current name.
			OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]); // get offline player
			
			// if doesn't exist
			if (this.plugin.getConfig().get("StaffTrack." + op.getUniqueId()) == null) 
			{
				// display messages - incorrect
				for (String DoesntExist : getConfig().getStringList("Messages.DoesntExist")) 
				{
					// A missing stamp shows as "-". A stored stamp must be a string for the cast.
					sender.sendMessage(ColourFormat.format(DoesntExist)
							.replace("%player%", args[0])
							.replace("%login%", (CharSequence) this.plugin.getConfig().get("StaffTrack." + op.getUniqueId().toString().concat(".").concat(op.getName()).concat(".Login"), "-"))
							.replace("%logout%", (CharSequence) this.plugin.getConfig().get("StaffTrack." + op.getUniqueId().toString().concat(".").concat(op.getName()).concat(".Logout"), "-"))
							.replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));
				}
				return true; 
			}
			else
			{
				// everything works - it finds the players and displays messages
				for (String Players : getConfig().getStringList("Messages.Players")) 
				{
					// Each stamp falls back to - on its own, so a staff member who joined but
					// never left shows a login time and a - logout.
					sender.sendMessage(ColourFormat.format(Players)
							.replace("%player%", args[0])
							.replace("%login%", (CharSequence) this.plugin.getConfig().get("StaffTrack." + op.getUniqueId().toString().concat(".").concat(op.getName()).concat(".Login"), "-"))
							.replace("%logout%", (CharSequence) this.plugin.getConfig().get("StaffTrack." + op.getUniqueId().toString().concat(".").concat(op.getName()).concat(".Logout"), "-"))
							.replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));
				}
				return true; 
			}
		}
		else
		{
			// if sender is a player
			if (sender instanceof Player) 
			{
				// if they have permission
				if (sender.hasPermission("stafftrack.check")) 
				{
					for (String Players : getConfig().getStringList("Messages.Players")) 
					{
						sender.sendMessage(ColourFormat.format(Players).replace("%player%", sender.getName())
								.replace("%login%", (CharSequence) this.plugin.getConfig().get("StaffTrack." + ((OfflinePlayer)sender).getPlayer().getUniqueId().toString().concat(".").concat(((OfflinePlayer)sender).getPlayer().getName()).concat(".Login"), "-"))
								.replace("%logout%", (CharSequence) this.plugin.getConfig().get("StaffTrack." + ((OfflinePlayer)sender).getPlayer().getUniqueId().toString().concat(".").concat(((OfflinePlayer)sender).getPlayer().getName()).concat(".Logout"), "-"))
								.replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));
					}
				}
				else
				{
					// A player without stafftrack.check ends up here and gets the ConsoleCommand
					// lines, followed by the NoPermission lines below.
					for (String ConsoleCommand : getConfig().getStringList("Messages.ConsoleCommand")) 
					{
						sender.sendMessage(ColourFormat.format(ConsoleCommand).replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));
					}
				}

				// no permission message
				for (String NoPermission : getConfig().getStringList("Messages.NoPermission")) 
				{
					sender.sendMessage(ColourFormat.format(NoPermission).replace("%player%", sender.getName()).replace("%prefix%", ColourFormat.format(getConfig().getString("Prefix"))));  
				}
				return true; 
			}
		}
		// Reached by a non-player sender that gave arguments but lacks stafftrack.check; it gets
		// no reply.
		return true;
	}
}
