// Bukkit API stand-in: YAML config through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.*;

public class YamlConfiguration
{
	private final Map<String, Object> values;
	private final YamlConfiguration defaults;
	private boolean copyDefaults;

	/**
	 * Bukkit has no such constructor and loads files through loadConfiguration.
	 */
	public YamlConfiguration(InputStream in, YamlConfiguration defaults)
	{
		Map<String, Object> loaded = new Yaml().load(in);
		this.values = loaded != null ? loaded : new LinkedHashMap<>();
		this.defaults = defaults;
	}

	public YamlConfiguration options()
	{
		return this;
	}

	// With true, save also writes the defaults that the values lack
	public YamlConfiguration copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
		return this;
	}

	// The section that holds the path's last key, made on the way when asked
	private Map<String, Object> section(String[] keys, boolean make)
	{
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1 && map != null; i++)
		{
			Object next = map.get(keys[i]);
			if (make && !(next instanceof Map))
			{
				map.put(keys[i], next = new LinkedHashMap<String, Object>());
			}
			map = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return map;
	}

	public Object get(String path, Object def)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> map = section(keys, false);
		Object value = map != null ? map.get(keys[keys.length - 1]) : null;
		return value != null ? value : def;
	}

	public Object get(String path)
	{
		return get(path, defaults != null ? defaults.get(path) : null);
	}

	public String getString(String path)
	{
		// Casts the value where Bukkit calls toString, so a stored number throws
		// ClassCastException here.
		return (String) get(path);
	}

	public List<String> getStringList(String path)
	{
		Object value = get(path);
		return value instanceof List ? (List<String>) value : new ArrayList<>();
	}

	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		// A null value is kept as a null entry, whereas Bukkit removes the key.
		section(keys, true).put(keys[keys.length - 1], value);
	}

	public void save(String file) throws IOException
	{
		if (copyDefaults)
		{
			copy(defaults.values, values);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(Path.of(file), new Yaml(options).dump(values));
	}

	// Puts into the values each default they lack, section by section
	private static void copy(Map<String, Object> from, Map<String, Object> to)
	{
		from.forEach((key, value) ->
		{
			Object had = to.putIfAbsent(key, value);
			if (had instanceof Map && value instanceof Map)
			{
				copy((Map<String, Object>) value, (Map<String, Object>) had);
			}
		});
	}
}
