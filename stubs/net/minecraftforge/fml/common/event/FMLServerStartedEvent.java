// Stand-in for Forge 1.10 (not Forge's code): the lifecycle event once the server has started.
package net.minecraftforge.fml.common.event;

public class FMLServerStartedEvent
{
}
