// Stand-in for Forge 1.10 (not Forge's code): a coremod, constructed by the launcher before any mod.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin
{
	/**
	 * Called once after construction with "mcLocation" (File), "coremodList" (List),
	 * "runtimeDeobfuscationEnabled" (Boolean) and "coremodLocation" (File or null).
	 */
	default void injectData(Map<String, Object> data)
	{
	}
}
