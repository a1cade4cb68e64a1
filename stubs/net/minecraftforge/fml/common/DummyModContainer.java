// Stand-in for Forge 1.10 (not Forge's code): a container without a mod object (minecraft, mcp, FML, forge).
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Returns its constructor's id, name, version and source; no mod object, no owned packages.
 */
public class DummyModContainer implements ModContainer
{
	private final String modId, name, version;
	private final File source;

	public DummyModContainer(String modId, String name, String version, File source)
	{
		this.modId = modId;
		this.name = name;
		this.version = version;
		this.source = source;
	}

	@Override
	public String getModId()
	{
		return modId;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getVersion()
	{
		return version;
	}

	@Override
	public File getSource()
	{
		return source;
	}

	@Override
	public Object getMod()
	{
		return null;
	}

	@Override
	public List<String> getOwnedPackages()
	{
		return Collections.emptyList();
	}
}
