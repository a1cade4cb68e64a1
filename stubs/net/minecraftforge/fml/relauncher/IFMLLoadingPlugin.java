// Stand-in for Forge 1.10 (not Forge's code): a coremod, constructed by the launcher before any mod.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin
{
	/** The class transformers the coremod adds to the launch class loader. */
	String[] getASMTransformerClass();

	/** A mod container of the coremod's own, or null. */
	String getModContainerClass();

	/** A class run once before the game loads, or null. */
	String getSetupClass();

	/**
	 * Called once after construction with "mcLocation" (File), "coremodList" (List),
	 * "runtimeDeobfuscationEnabled" (Boolean) and "coremodLocation" (File or null).
	 */
	void injectData(Map<String, Object> data);

	/** An access transformer class, or null. */
	String getAccessTransformerClass();
}
