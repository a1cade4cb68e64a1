// Stand-in for Forge 1.10 (not Forge's code): one loaded mod as the loader knows it.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.List;

public interface ModContainer
{
	String getModId();

	String getName();

	String getVersion();

	/** The mod's jar or folder; null for the game's built-in containers. */
	File getSource();

	/** The mod object; null for the game's built-in containers. */
	Object getMod();

	List<String> getOwnedPackages();
}
