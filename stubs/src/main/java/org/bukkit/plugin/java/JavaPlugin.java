// Bukkit API stand-in
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private File file;
	private FileConfiguration config;

	// Called by the server that loads the plug-in, before onEnable
	public final void init(Server server, File dataFolder)
	{
		this.server = server;
		file = new File(dataFolder, "config.yml");
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public Logger getLogger()
	{
		return Logger.getLogger(getClass().getSimpleName());
	}

	public Server getServer()
	{
		return server;
	}

	// Reads the data folder's config.yml at the first call
	public FileConfiguration getConfig()
	{
		try
		{
			return config != null ? config : (config = new FileConfiguration(file));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	// Copies the jar's config.yml there unless one is there
	public void saveDefaultConfig()
	{
		file.getParentFile().mkdirs();
		try
		{
			if (!file.exists())
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
