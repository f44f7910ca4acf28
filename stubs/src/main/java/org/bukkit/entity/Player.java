// Bukkit API stand-in
package org.bukkit.entity;

import org.bukkit.GameMode;

public interface Player extends LivingEntity
{
	boolean hasPermission(String name);
	boolean isSneaking();
	void setAllowFlight(boolean flight);
	void setFlying(boolean value);
	GameMode getGameMode();
}
