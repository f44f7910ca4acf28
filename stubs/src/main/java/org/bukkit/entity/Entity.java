// Bukkit API stand-in
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public interface Entity
{
	Location getLocation();
	void setVelocity(Vector velocity);
	boolean teleport(Location location);
	void remove();
	void setMetadata(String key, MetadataValue value);
	List<MetadataValue> getMetadata(String key);
}
