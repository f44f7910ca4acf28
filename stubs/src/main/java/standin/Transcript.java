// Stand-in for the Minecraft server: plays jobs.txt, which tells how, for each part's GrappleTest.
package standin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.*;

@RunWith(Parameterized.class)
public abstract class Transcript
{
	@Parameter
	public String name;
	@Parameter(1)
	public String lines;

	@Parameters(name = "{0}")
	public static List<String[]> tests() throws Exception
	{
		String part = new File("").getAbsoluteFile().getName().substring(0, 3) + " ";
		String[] file = new String(Files.readAllBytes(Paths.get("../jobs.txt"))).split("\n= ");
		List<String[]> tests = new ArrayList<>();
		for (int i = 1; i < file.length; i++)
			if (!file[i].matches("(?s)\\d{3} .*") || file[i].startsWith(part))
				tests.add(new String[] {file[i].split("\n")[0], file[0] + "\n#" + file[i]});
		return tests;
	}

	@Test
	public void play() throws Exception
	{
		Path root = Files.createTempDirectory("server"), file = root.resolve("plugins/Grapple/config.yml");
		String config = new String(Files.readAllBytes(Paths.get("target/classes/config.yml")));
		ConsoleServer server = new ConsoleServer(root.toFile());
		// Setup lines run before the plug-in is loaded, so no listener sees those joins or blocks;
		// a real server's plug-ins load before any player joins.
		for (String line : lines.split("\n"))
			if (line.startsWith("config "))
			{
				config = config.replaceAll("(?m)^" + line.substring(7, line.indexOf(':')) + ":.*", line.substring(7));
				Files.createDirectories(file.getParent());
				Files.write(file, config.getBytes());
			}
			else if (line.startsWith("< "))
				server.run(line.substring(2));
		server.load(new File("target/classes"));
		// The default config is written, an edited one kept
		assertEquals(config, new String(Files.readAllBytes(file)));
		String out = "";
		for (String line : lines.split("\n"))
			if (line.startsWith("> "))
				assertTrue(out, out.contains(line.substring(2).replace("\\n", "\n")));
			else if (!line.matches("|[#<].*|config .*"))
				out = server.run(line);
	}
}
