// Stand-in for Minecraft 1.10 (not the game's code): a sound event.
package net.minecraft.util;

public class SoundEvent
{
}
