// Stand-in for Forge 1.10 (not Forge's code): a coremod's container wrapped with the coremod's file.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.List;

public class InjectedModContainer implements ModContainer
{
	public final ModContainer wrappedContainer;
	private final File source;

	public InjectedModContainer(ModContainer wrappedContainer, File source)
	{
		this.wrappedContainer = wrappedContainer;
		this.source = source;
	}

	@Override
	public String getModId()
	{
		return wrappedContainer.getModId();
	}

	@Override
	public String getName()
	{
		return wrappedContainer.getName();
	}

	@Override
	public String getVersion()
	{
		return wrappedContainer.getVersion();
	}

	@Override
	public File getSource()
	{
		return source != null ? source : wrappedContainer.getSource();
	}

	@Override
	public Object getMod()
	{
		return wrappedContainer.getMod();
	}

	@Override
	public List<String> getOwnedPackages()
	{
		return wrappedContainer.getOwnedPackages();
	}
}
