// Stand-in for Forge 1.10 (not Forge's code): the server's worlds by dimension id.
package net.minecraftforge.common;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.WorldServer;

public class DimensionManager
{
	private static final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
	private static File saveRoot;

	/** Adds the world of a dimension. */
	public static synchronized void setWorld(int id, WorldServer world)
	{
		worlds.put(id, world);
	}

	public static synchronized WorldServer getWorld(int id)
	{
		return worlds.get(id);
	}

	/** The loaded worlds, in load order. */
	public static synchronized WorldServer[] getWorlds()
	{
		return worlds.values().toArray(new WorldServer[0]);
	}

	/** The save folder of the running game ("world" under the working directory). */
	public static synchronized File getCurrentSaveRootDirectory()
	{
		return saveRoot;
	}

	public static synchronized void setCurrentSaveRootDirectory(File dir)
	{
		saveRoot = dir;
	}
}
