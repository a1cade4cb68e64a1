// Stand-in for Minecraft 1.10 (not the game's code): sound categories.
package net.minecraft.util;

public enum SoundCategory
{
}
