package sampler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.DimensionManager;

/**
 * Server side proxy, created by name in SamplerMod.preInit (the client's ClientProxy extends it): where output goes, the
 * worlds and their loaded chunks, the launch arguments and the settings a report records.
 */
public class ServerProxy
{
	/**
	 * Files the sampler writes on its own (reports, received downloads) go below this directory.
	 */
	public File getOutputDir()
	{
		return new File(".");
	}

	/**
	 * The sender for messages that no command asked for; the server has none.
	 */
	public ICommandSender getSender()
	{
		return null;
	}

	/**
	 * The server's worlds in load order (overworld first).
	 */
	public List getWorlds()
	{
		return new ArrayList(Arrays.asList(DimensionManager.getWorlds()));
	}

	/**
	 * The world with that dimension id, or null.
	 */
	public World getWorld(int dimId)
	{
		return DimensionManager.getWorld(dimId);
	}

	public Collection getLoadedChunks(World world)
	{
		return ((ChunkProviderServer) world.func_72863_F()).func_189548_a();
	}

	/**
	 * The arguments the game was launched with, as the launcher left them on its blackboard.
	 */
	public String[] getJvmArguments()
	{
		List args = (List) Launch.blackboard.get("ArgumentList");
		return args == null ? new String[0] : (String[]) args.toArray(new String[args.size()]);
	}

	/**
	 * The sampler's settings, key to value as text, in a fixed order.
	 */
	public Map getSettings()
	{
		Map settings = new LinkedHashMap();
		settings.put("interval", String.valueOf(SamplerMod.sampler.interval));
		settings.put("includeLineNumbers", String.valueOf(StackMethod.includeLineNumbers));
		settings.put("findThreads", String.valueOf(FindCommand.findThreads));
		return settings;
	}

	/**
	 * OpenGL vendor, renderer and version; a server has no OpenGL.
	 */
	public String[] getGlStrings()
	{
		return new String[0];
	}
}
