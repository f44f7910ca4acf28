// Bukkit API stand-in
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	/**
	 * Flat keys only; Bukkit splits dotted paths into nested sections.
	 */
	private final Map<String, Object> values = new HashMap<>();

	// Reads the file's keys, if there is one
	public FileConfiguration(File file) throws IOException
	{
		if (file.exists())
			try (InputStream in = new FileInputStream(file))
			{
				values.putAll(new Yaml().<Map<String, Object>>load(in));
			}
	}

	public int getInt(String path)
	{
		return ((Number) values.getOrDefault(path, 0)).intValue();
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(values.get(path));
	}

	public String getString(String path)
	{
		return Objects.toString(values.get(path), null);
	}
}
