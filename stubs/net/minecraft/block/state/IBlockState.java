// Stand-in for Minecraft 1.10 (not the game's code): a block state (blocks here have one state each).
package net.minecraft.block.state;

import net.minecraft.block.Block;

public interface IBlockState
{
	/** getBlock */
	Block func_177230_c();
}
