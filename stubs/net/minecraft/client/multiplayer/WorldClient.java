// Stand-in for Minecraft 1.10 (not the game's code): the client's copy of the world it plays in.
package net.minecraft.client.multiplayer;

import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class WorldClient extends World
{
	public WorldClient(DimensionType dimension)
	{
		super(new WorldProvider(dimension), true);
	}

	@Override
	protected IChunkProvider func_72970_h()
	{
		return new ChunkProviderClient(this);
	}

	@Override
	public ChunkProviderClient func_72863_F()
	{
		return (ChunkProviderClient) super.func_72863_F();
	}

	/** tick: the ticks of its chunks */
	public void func_72835_b()
	{
		for (Chunk chunk : func_72863_F().getLoadedChunks()) chunk.func_150804_b(false);
	}
}
