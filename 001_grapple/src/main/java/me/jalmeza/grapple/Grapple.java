/*
 * A grappling-hook listener, driven by per-player metadata flags and config values. Dropping the
 * configured item launches an arrow or snowball toward the targeted block and sets "zipping". When
 * that player's projectile lands, the player is either pushed toward it by velocity or teleported
 * to its block, and "zipping" is cleared. "nofall" cancels the next fall damage; "glass" grants
 * flight that the next real movement takes away.
 */
package me.jalmeza.grapple;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Grapple extends JavaPlugin implements Listener
{
	@Override
	public void onEnable()
	{
		getLogger().info("~~~Grapple is ACTIVE~~~");
		// The other handlers read grappleId, zipMax, useArrow, consume, secondaryMethod and damage
		// from this config.
		getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
	}
	@Override
	public void onDisable()
	{
		getLogger().info("~~~Grapple has SHUTDOWN~~~");
	}
	
	//Sets the default grapple state
	@EventHandler
	public void onPlayerLoginEvent(PlayerLoginEvent event)
	{
		// The drop and hit handlers need these flags to be present, so a player without them can't
		// grapple.
		event.getPlayer().setMetadata("zipping", new FixedMetadataValue(this, false));
		event.getPlayer().setMetadata("glass", new FixedMetadataValue(this, false));
		event.getPlayer().setMetadata("nofall", new FixedMetadataValue(this, false));
	}
	
	//Throws hook
	@EventHandler
	public void onPlayerDropItemEvent(PlayerDropItemEvent event)
	{
		Player player = event.getPlayer();
		Location playerLoc = player.getLocation();
		Location target = null;
		// Raised one block toward eye height; only used for the hook's velocity.
		playerLoc.setY(playerLoc.getY() + 1);
		Material grappleMaterial = Material.getMaterial(getConfig().getInt("grappleId"));
		//Only react to the grapple item
		if(event.getItemDrop().getItemStack().equals(new ItemStack(grappleMaterial)) && player.hasPermission("grapple.use"))
		{
			//Record targeted location
			target = player.getTargetBlock(null, getConfig().getInt("zipMax")).getLocation();
			//Cancels event if player is not targeting a block or is already traveling somewhere
			List<MetadataValue> values = player.getMetadata("zipping");
			// An air block is returned when nothing lies within zipMax, and isEmpty rejects it. A
			// throw is also refused while a previous hook is still in flight.
			if(!values.isEmpty() && !player.getTargetBlock(null, getConfig().getInt("zipMax")).isEmpty() &&
				!values.get(0).asBoolean())
			{
				//Launch hook and calculate vector
				Projectile hook = player.launchProjectile(Arrow.class);
				// An arrow is always launched first, then swapped for a snowball when useArrow is
				// off.
				if(!getConfig().getBoolean("useArrow"))
				{
					hook.remove();
					hook = player.launchProjectile(Snowball.class);
				}
				// Velocity is a tenth of the offset: a block 30 blocks away along x gives 3 on x.
				hook.setVelocity(new Vector((target.getX() - playerLoc.getX()) / 10,
						(target.getY() - playerLoc.getY()) / 10,
						(target.getZ() - playerLoc.getZ()) / 10));
				//Few extra details
				hook.setShooter(player);
				hook.setBounce(false);
				//Track whether player is traveling
				player.setMetadata("zipping", new FixedMetadataValue(this, true));
				//Consume entire grapple
				if(!getConfig().getBoolean("consume"))
					event.setCancelled(true);
				else
					event.getItemDrop().remove();
			}
			else
				event.setCancelled(true);
		}
	}
	
	//Sends player flying towards hook
	@EventHandler
	public void onProjectileHitEvent(ProjectileHitEvent event)
	{
		Projectile projectile = event.getEntity();
		//Ensures shooter is a player
		if(projectile.getShooter() instanceof Player)
		{
			//Only if the player is currently zipping
			List<MetadataValue> values = projectile.getShooter().getMetadata("zipping");
			// Any projectile from a zipping player triggers the pull, not only the hook itself.
			if(!values.isEmpty() && values.get(0).asBoolean())
			{
				//Calculate vector
				projectile.remove();
				Player player = (Player) projectile.getShooter();
				Location loc = player.getLocation();
				Location target = projectile.getLocation();
				// Vertical speed is a fifth of the height gap plus a lift. For a target 10 blocks
				// up that is 2.5 while sneaking, else 2.1. Horizontal speed is a tenth of the gap.
				if(!getConfig().getBoolean("secondaryMethod"))
				{
					//Launch player towards the location
					if(player.isSneaking())
						player.setVelocity(new Vector((target.getX() - loc.getX()) / 10,
							(target.getY() - loc.getY()) / 5 + .5, (target.getZ() - loc.getZ()) / 10));
					else
						player.setVelocity(new Vector((target.getX() - loc.getX()) / 10,
							(target.getY() - loc.getY()) / 5 + .1, (target.getZ() - loc.getZ()) / 10));
					//Avoid fall damage
					if(!getConfig().getBoolean("damage"))
						player.setMetadata("nofall", new FixedMetadataValue(this, true));
				}
				//Teleport to the hook instead of launching
				if(getConfig().getBoolean("secondaryMethod"))
				{
					// Moves the player to the corner of the hook's block and starts flight so they
					// stay put until they move.
					player.teleport(projectile.getLocation().getBlock().getLocation());
					player.setAllowFlight(true);
					player.setFlying(true);
					player.setMetadata("glass", new FixedMetadataValue(this, true));
				}
				// Cleared in both modes so the next drop can throw again.
				player.setMetadata("zipping", new FixedMetadataValue(this, false));
			}
		}
	}
	
	//Anti fall damage pt.2
	@EventHandler
	public void onEntityDamagEvent(EntityDamageEvent event)
	{
		Entity entity = event.getEntity();
		//Make sure the entity is a player
		if(entity instanceof Player)
		{
			List<MetadataValue> values = entity.getMetadata("nofall");
			// Only fall damage uses up the flag, so other damage leaves it set for the landing.
			if(!values.isEmpty() && event.getCause().equals(EntityDamageEvent.DamageCause.FALL)
				&& values.get(0).asBoolean())
			{
				//Avoid fall damage
				event.setDamage(0);
				//Reset metadata
				entity.setMetadata("nofall", new FixedMetadataValue(this, false));
			}
		}
	}
	
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event)
	{
		Player player = event.getPlayer();
		List<MetadataValue> values = player.getMetadata("glass");
		// Movement over 0.1 blocks ends the hover. Creative players keep permission to fly.
		if(!values.isEmpty() && values.get(0).asBoolean() && event.getFrom().distance(event.getTo()) > .1)
		{
			player.setFlying(false);
			if(!player.getGameMode().equals(GameMode.CREATIVE))
				player.setAllowFlight(false);
			player.setMetadata("glass", new FixedMetadataValue(this, false));
		}
	}
}
