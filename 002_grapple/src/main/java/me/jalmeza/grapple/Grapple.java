package me.jalmeza.grapple;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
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
	public void onEnable() //Enable
	{
		this.getLogger().info("~~~Grapple is ACTIVE~~~");
		this.getServer().getPluginManager().registerEvents(this, this); //Register listener events
		this.saveDefaultConfig();
	}
	public void onDisable() //Disable
	{
		this.getLogger().info("~~~Grapple has SHUTDOWN~~~");
	}
	
	@EventHandler
	public void onPlayerLoginEvent(PlayerLoginEvent event) //Sets metadata for player
	{
		event.getPlayer().setMetadata("zipping", new FixedMetadataValue(this, false)); //Set metadata for zipping
		event.getPlayer().setMetadata("glass", new FixedMetadataValue(this, false)); //Set metadata for glass
		event.getPlayer().setMetadata("nofall", new FixedMetadataValue(this, false)); //Set metadata for nofall
	}
	
	@EventHandler
	public void onPlayerDropItemEvent(PlayerDropItemEvent event) //Detects if player is grappling
	{
		Player p;
		Location loc, b = null;
		Arrow hook;
		Material i;
		List<MetadataValue> values;
		
		p = event.getPlayer(); //Setting player
		loc = p.getLocation(); //Getting location
		loc.setY(loc.getY() + 1); //Add 1 to y
		// The config value must be a numeric string, or parseInt throws.
		i = Material.getMaterial(Integer.parseInt(this.getConfig().getString("grappleId"))); //Set material id based off config
		
		// ItemStack equality includes amount, so only a drop of exactly one grapple item matches;
		// dropping a whole stack is ignored.
		if (event.getItemDrop().getItemStack().equals(new ItemStack(i)) && p.hasPermission("grapple.use")) //If item is equal to material i and player has permission
		{
			b = p.getTargetBlock(null, this.getConfig().getInt("zipMax")).getLocation(); //Getting target block
			values = p.getMetadata("zipping"); //Getting metadata
			// Out of range means no block within zipMax. Refusing while zipping limits each player
			// to one hook at a time.
			if (p.getTargetBlock(null, this.getConfig().getInt("zipMax")).isEmpty() || !values.isEmpty() && values.get(0).asBoolean()) //If target is out of range or player is already zipping
			{
				event.setCancelled(true);
			}
			else
			{
				hook = p.launchProjectile(Arrow.class); //Setting hook so that it is launched from player
				// Velocity is one tenth of the offset; a block 30 blocks away on x gives 3 on x.
				hook.setVelocity(new Vector((b.getX() - loc.getX()) / 10, (b.getY() - loc.getY()) / 10, (b.getZ() - loc.getZ()) / 10)); //Setting velocity based off of difference in locations
				hook.setShooter(p); //Setting shooter
				hook.setBounce(false); //No bounce
				if (this.getConfig().getBoolean("nofall")) //If nofall is enabled
				{
					p.setMetadata("nofall", new FixedMetadataValue(this, true));
				}
				// Only arrows whose shooter has this flag pull the player; the hit handler clears
				// it.
				p.setMetadata("zipping", new FixedMetadataValue(this, true));
				// Cancelling keeps the item in the inventory; removing the dropped entity uses it
				// up.
				if (!this.getConfig().getBoolean("consume"))
				{
					event.setCancelled(true);
				}
				else
				{
					event.getItemDrop().remove();
				}
			}
		}
	}
	
	@EventHandler
	public void onProjectileHitEvent(ProjectileHitEvent event) //Detects when arrow hits something so we can make player zip
	{
		Projectile e = event.getEntity();
		Player player;
		Location loc = null, b;
		List<MetadataValue> values;
		
		if (e.getShooter() instanceof Player) //If a projectile that a player has shot hits something
		{
			values = e.getShooter().getMetadata("zipping"); //Getting metadata
			if (!values.isEmpty() && values.get(0).asBoolean()) //If player is zipping
			{
				e.remove(); //Remove arrow
				player = (Player)e.getShooter(); //Sets player
				loc = player.getLocation();
				b = e.getLocation();
				if (!this.getConfig().getBoolean("secondaryMethod")) //If not using secondary method, launch
				{
					// Vertical gets a fifth plus 0.1 of lift; 10 blocks up gives 2.1.
					player.setVelocity(new Vector((b.getX() - loc.getX()) / 10, (b.getY() - loc.getY()) / 5 + 0.1, (b.getZ() - loc.getZ()) / 10));
				}
				if (this.getConfig().getBoolean("secondaryMethod")) //If secondary method, teleport
				{
					// Flying holds the player at the hook until the move handler ends it.
					player.teleport(e.getLocation().getBlock().getLocation());
					player.setAllowFlight(true); //Set allow flight to true
					player.setFlying(true); //Set flying to true
					player.setMetadata("glass", new FixedMetadataValue(this, true)); //Set metadata
				}
				player.setMetadata("zipping", new FixedMetadataValue(this, false)); //Set metadata
			}
		}
	}
	
	@EventHandler
	public void onEntityDamagEvent(EntityDamageEvent event) //Performed when an entity takes damage
	{
		Entity e = event.getEntity();
		List<MetadataValue> m;
		
		if (e instanceof Player)
		{
			m = e.getMetadata("nofall");
			if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL) && !m.isEmpty() && m.get(0).asBoolean()) //If fall damage and player has metadata that says nofall is active
			{
				// The flag covers only the first fall after a zip.
				event.setCancelled(true);
				e.setMetadata("nofall", new FixedMetadataValue(this, false));
			}
		}
	}
	
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event)
	{
		Player p = event.getPlayer();
		List<MetadataValue> m;
		m = p.getMetadata("glass");
		if (!m.isEmpty() && m.get(0).asBoolean() && event.getFrom().distance(event.getTo()) > 0.1) //If player has metadata that says they are using glass method
		{
			p.setFlying(false);
			// Creative players keep the ability to fly.
			if (!p.getGameMode().equals(GameMode.CREATIVE)) //If not in creative mode
			{
				p.setAllowFlight(false); //Set allow flight to false
			}
			p.setMetadata("glass", new FixedMetadataValue(this, false)); //Set metadata
		}
	}
}
