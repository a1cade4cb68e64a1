// Stand-in for Forge 1.10 (not Forge's code): a coremod's container wrapped with the coremod's file.
package net.minecraftforge.fml.common;

public abstract class InjectedModContainer implements ModContainer
{
	public ModContainer wrappedContainer;
}
