// Bukkit API stand-in
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/**
 * Unlike Bukkit's, this event extends no Event class, so it has no handler list.
 */
public class ProjectileHitEvent
{
	private final Projectile entity;

	public ProjectileHitEvent(Projectile entity)
	{
		this.entity = entity;
	}

	public Projectile getEntity()
	{
		return entity;
	}
}
