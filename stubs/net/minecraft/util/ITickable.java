// Stand-in for Minecraft 1.10 (not the game's code): something updated every tick.
package net.minecraft.util;

public interface ITickable
{
}
