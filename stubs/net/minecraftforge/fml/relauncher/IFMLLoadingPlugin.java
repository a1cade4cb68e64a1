// Stand-in for Forge 1.10 (not Forge's code): a coremod, constructed by the launcher before any mod.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin
{
	/** Class transformers to install; none by default. */
	default String[] getASMTransformerClass()
	{
		return new String[0];
	}

	/** A mod container class for the coremod; none by default. */
	default String getModContainerClass()
	{
		return null;
	}

	/** A setup class to run; none by default. */
	default String getSetupClass()
	{
		return null;
	}

	/**
	 * Called once after construction with "mcLocation" (File), "coremodList" (List),
	 * "runtimeDeobfuscationEnabled" (Boolean) and "coremodLocation" (File or null).
	 */
	default void injectData(Map<String, Object> data)
	{
	}

	/** An access transformer; none by default. */
	default String getAccessTransformerClass()
	{
		return null;
	}
}
