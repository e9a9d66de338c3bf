package me.F64.StaffTrack;

import org.bukkit.ChatColor;

/**
 * This is used for colour codes.
 */
class ColourFormat
{
	public static String format(String format)
	{
		// Turns '&' codes such as &a into chat colour codes.
		return ChatColor.translateAlternateColorCodes('&', format);
	}
}
