// Stand-in for Minecraft 1.10 (not the game's code): one 16x16x16 section of a chunk's blocks.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

public class ExtendedBlockStorage
{
	private final int yBase;
	private final IBlockState[] states = new IBlockState[4096];

	public ExtendedBlockStorage(int yBase)
	{
		this.yBase = yBase;
	}

	/** get: the state at section-local coordinates, air where nothing was set */
	public IBlockState func_177485_a(int x, int y, int z)
	{
		IBlockState state = states[y << 8 | z << 4 | x];
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	/** set */
	public void func_177484_a(int x, int y, int z, IBlockState state)
	{
		states[y << 8 | z << 4 | x] = state;
	}

	/** getYLocation */
	public int func_76662_d()
	{
		return yBase;
	}
}
