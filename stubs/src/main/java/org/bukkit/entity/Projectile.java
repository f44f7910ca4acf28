// Bukkit API stand-in
package org.bukkit.entity;

public interface Projectile extends Entity
{
	LivingEntity getShooter();
	void setShooter(LivingEntity shooter);
	void setBounce(boolean doesBounce);
}
