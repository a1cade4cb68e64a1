// Stand-in for Forge 1.10 (not Forge's code): the lifecycle event before initialisation.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent
{
}
