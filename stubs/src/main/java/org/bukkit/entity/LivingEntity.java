// Bukkit API stand-in
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;

public interface LivingEntity extends Entity
{
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
	<T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
