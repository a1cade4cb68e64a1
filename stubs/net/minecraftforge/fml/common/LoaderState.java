// Stand-in for Forge 1.10 (not Forge's code): the loader's phases and a mod's state.
package net.minecraftforge.fml.common;

public enum LoaderState
{
	;

	public enum ModState
	{
		UNLOADED, CONSTRUCTED, AVAILABLE
	}
}
