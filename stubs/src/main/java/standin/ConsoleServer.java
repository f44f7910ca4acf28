// Stand-in for the Minecraft server: loads a plug-in by its plugin.yml and fires its events from
// commands typed on standard input.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, World, PluginManager
{
	private final File folder;
	private final Set<String> stone = new HashSet<>();
	private final Map<String, Gamer> players = new HashMap<>();
	private final List<Thing> hooks = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;

	public ConsoleServer(File folder)
	{
		this.folder = folder;
	}

	// Starts in the working folder with the plug-in jar that the argument names
	public static void main(String[] args) throws Exception
	{
		ConsoleServer server = new ConsoleServer(new File("."));
		server.load(new File(args[0]));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop");)
			System.out.print(server.run(line));
		server.plugin.onDisable();
	}

	// Loads a jar or classes folder in a class loader of its own
	public void load(File jar) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager()
	{
		return this;
	}

	public void registerEvents(Listener listener, Plugin owner)
	{
		listeners.add(listener);
	}

	// Hands the event to each @EventHandler that takes it
	private <E> E fire(E event)
	{
		// Only public handlers are found, and an exception from one ends the command; Bukkit also
		// finds non-public ones and logs such exceptions.
		for (Listener l : listeners)
			for (Method m : l.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
					&& m.getParameterTypes()[0].isInstance(event))
					try
					{
						m.invoke(l, event);
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalStateException(e.getCause());
					}
		return event;
	}

	public Block getBlockAt(int x, int y, int z)
	{
		Cell cell = new Cell();
		cell.at = new Location(this, x, y, z);
		return cell;
	}

	// Steps up to max blocks: the last point in air, then the first in a block, or null
	private Location[] walk(Location from, Vector dir, double max)
	{
		double k = .001 / Math.sqrt(dir.getX() * dir.getX() + dir.getY() * dir.getY() + dir.getZ() * dir.getZ());
		Location[] walk = {from, null};
		for (int i = 1; i <= max * 1000 && walk[1] == null; i++)
		{
			Location p = new Location(this, from.getX() + dir.getX() * k * i, from.getY() + dir.getY() * k * i,
				from.getZ() + dir.getZ() * k * i);
			walk[p.getBlock().isEmpty() ? 0 : 1] = p;
		}
		return walk;
	}

	private static double d(String s)
	{
		return Double.parseDouble(s);
	}

	private Location at(String[] w, int i)
	{
		return new Location(this, d(w[i]), d(w[i + 1]), d(w[i + 2]));
	}

	// Runs a command line; tells what it did, then the state of the player it names
	public String run(String line)
	{
		String[] w = line.trim().split("\\s+");
		String out = "";
		try
		{
			Gamer p = players.get(w[1]);
			if (p == null && !w[0].matches("block|join"))
				throw new IllegalArgumentException(w[1]);
			switch (w[0])
			{
				case "block":
					stone.add(at(w, 1).getBlock().getLocation().toString());
					return "";
				case "join":
					players.put(w[1], p = new Gamer());
					p.at = at(w, 2);
					p.look = new Vector(d(w[5]), d(w[6]), d(w[7]));
					fire(new PlayerLoginEvent(p));
					break;
				case "op":
					p.op = true;
					break;
				case "sneak":
					p.sneaking = w[2].equals("on");
					break;
				case "gamemode":
					p.mode = GameMode.valueOf(w[2].toUpperCase());
					break;
				case "drop":
					Drop item = new Drop();
					item.at = p.getLocation();
					item.stack = new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3]));
					out = fire(new PlayerDropItemEvent(p, item)).isCancelled() ? "drop cancelled\n"
						: item.removed ? "item used up\n" : "item lies on the ground\n";
					for (Thing h : hooks)
						if (h.shooter == p)
							out += h.kind() + " in flight, velocity " + h.velocity + "\n";
					break;
				case "land":
					// The hooks fly on and stop in the air before a block
					for (Thing h : new ArrayList<>(hooks))
						if (h.shooter == p)
						{
							// Flies straight along the velocity for up to 200 blocks, whatever its
							// speed, with no gravity; real projectiles fall in an arc.
							Location[] walk = walk(h.at, h.velocity, 200);
							if (walk[1] == null)
							{
								out += h.kind() + " met nothing\n";
								continue;
							}
							h.at = walk[0];
							hooks.remove(h);
							fire(new ProjectileHitEvent((Projectile) h));
							out += h.kind() + " landed at " + h.at + (h.removed ? ", removed\n" : "\n");
						}
					break;
				case "damage":
					EntityDamageEvent hurt = fire(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(w[2]), d(w[3])));
					out = hurt.isCancelled() ? "damage cancelled\n" : "damage taken: " + hurt.getDamage() + "\n";
					break;
				case "move":
					p.at = fire(new PlayerMoveEvent(p, p.getLocation(), at(w, 2))).getTo();
					break;
				default:
					throw new IllegalArgumentException(w[0]);
			}
			return out + w[1] + " " + p + "\n";
		}
		catch (RuntimeException e)
		{
			return e + "\nusage: block X Y Z | join NAME X Y Z DX DY DZ | op|sneak|gamemode|drop|land|damage|move NAME ... | stop\n";
		}
	}

	// An entity or block, with the state of every kind; the kinds below take their Bukkit types
	class Thing implements Entity
	{
		Location at;
		Vector velocity = new Vector(0, 0, 0), look;
		boolean removed, op, sneaking, mayFly, flying;
		GameMode mode = GameMode.SURVIVAL;
		LivingEntity shooter;
		ItemStack stack;
		private final Map<String, MetadataValue> metadata = new TreeMap<>();

		public Location getLocation()
		{
			return at.clone();
		}

		public void setVelocity(Vector velocity)
		{
			this.velocity = velocity;
		}

		public boolean teleport(Location location)
		{
			// Fires no teleport event and always succeeds, unlike a real server.
			at = location.clone();
			return true;
		}

		public void remove()
		{
			removed = true;
			hooks.remove(this);
		}

		public void setMetadata(String key, MetadataValue value)
		{
			// One value per key; Bukkit keeps one per owning plugin and lists them all.
			metadata.put(key, value);
		}

		public List<MetadataValue> getMetadata(String key)
		{
			return metadata.containsKey(key) ? Arrays.asList(metadata.get(key)) : Collections.<MetadataValue>emptyList();
		}

		private Location eye()
		{
			return new Location(ConsoleServer.this, at.getX(), at.getY() + 1.62, at.getZ());
		}

		public Block getTargetBlock(HashSet<Byte> transparent, int max)
		{
			// Ignores the transparent set, which Bukkit uses to choose what the sight passes
			// through.
			Location[] walk = walk(eye(), look, max);
			return (walk[1] != null ? walk[1] : walk[0]).getBlock();
		}

		public <T extends Projectile> T launchProjectile(Class<? extends T> kind)
		{
			// Starts at the eye with zero velocity, unlike Bukkit, which launches along the look
			// direction.
			Thing hook = kind == Snowball.class ? new Ball() : new Dart();
			hook.at = eye();
			hook.shooter = (LivingEntity) this;
			hooks.add(hook);
			return kind.cast(hook);
		}

		public boolean hasPermission(String permission)
		{
			// Any permission follows op status alone; Bukkit checks the named permission.
			return op;
		}

		public boolean isSneaking()
		{
			return sneaking;
		}

		public void setAllowFlight(boolean flight)
		{
			mayFly = flight;
		}

		public void setFlying(boolean value)
		{
			// Accepted without flight allowed; the real server throws for true then.
			flying = value;
		}

		public GameMode getGameMode()
		{
			return mode;
		}

		public LivingEntity getShooter()
		{
			return shooter;
		}

		public void setShooter(LivingEntity shooter)
		{
			this.shooter = shooter;
		}

		public void setBounce(boolean doesBounce)
		{
		}

		public ItemStack getItemStack()
		{
			return stack;
		}

		public boolean isEmpty()
		{
			return !stone.contains(at.toString());
		}

		String kind()
		{
			return getClass().getInterfaces()[0].getSimpleName();
		}

		public String toString()
		{
			String s = "at " + at + " velocity " + velocity + " metadata";
			for (String key : metadata.keySet())
				s += " " + key + "=" + metadata.get(key).asBoolean();
			return s + " flying " + flying + " may-fly " + mayFly;
		}
	}

	class Gamer extends Thing implements Player
	{
	}

	class Drop extends Thing implements Item
	{
	}

	class Cell extends Thing implements Block
	{
	}

	class Dart extends Thing implements Arrow
	{
	}

	class Ball extends Thing implements Snowball
	{
	}
}
