// Stand-in for Minecraft 1.10 (not the game's code): air.
package net.minecraft.block;

public class BlockAir extends Block
{
}
