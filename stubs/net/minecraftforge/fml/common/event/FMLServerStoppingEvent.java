// Stand-in for Forge 1.10 (not Forge's code): the lifecycle event when the server stops.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppingEvent
{
}
