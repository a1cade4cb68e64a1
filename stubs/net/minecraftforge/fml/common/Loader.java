// Stand-in for Forge 1.10 (not Forge's code): the mod loader's list of mods and their states.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Loader
{
	private static final Loader INSTANCE = new Loader();

	private final List<ModContainer> mods = new ArrayList<ModContainer>();
	private final Map<String, ModContainer> indexed = new LinkedHashMap<String, ModContainer>();
	private final Map<ModContainer, LoaderState.ModState> states = new IdentityHashMap<ModContainer, LoaderState.ModState>();

	public static Loader instance()
	{
		return INSTANCE;
	}

	public synchronized List<ModContainer> getModList()
	{
		return Collections.unmodifiableList(new ArrayList<ModContainer>(mods));
	}

	public synchronized Map<String, ModContainer> getIndexedModList()
	{
		return Collections.unmodifiableMap(new LinkedHashMap<String, ModContainer>(indexed));
	}

	public synchronized LoaderState.ModState getModState(ModContainer mod)
	{
		LoaderState.ModState state = states.get(mod);
		return state == null ? LoaderState.ModState.UNLOADED : state;
	}

	/** Adds a mod (the launcher does, at boot). */
	public synchronized void addMod(ModContainer mod, LoaderState.ModState state)
	{
		mods.add(mod);
		indexed.put(mod.getModId(), mod);
		states.put(mod, state);
	}

	/** Hands an FML lifecycle event to every @Mod's @EventHandler methods that take it. */
	public void dispatch(Object event)
	{
		for (ModContainer mod : getModList())
			if (mod instanceof FMLModContainer) ((FMLModContainer) mod).handleModStateEvent(event);
	}

	/** Moves a mod to a new state (the launcher does, as the boot goes on). */
	public synchronized void setModState(ModContainer mod, LoaderState.ModState state)
	{
		states.put(mod, state);
	}
}
