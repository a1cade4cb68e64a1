// Stand-in for Minecraft 1.10 (not the game's code): the placeholder a client shows for a chunk it does not have.
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EmptyChunk extends Chunk
{
	public EmptyChunk(World world, int x, int z)
	{
		super(world, x, z);
	}

	@Override
	public IBlockState func_177436_a(BlockPos pos, IBlockState state)
	{
		return null;
	}

	@Override
	public TileEntity func_177426_a(BlockPos pos, TileEntity te)
	{
		return null;
	}

	@Override
	public void func_76612_a(Entity entity)
	{
	}
}
