// Stand-in for Minecraft 1.10 (not the game's code): a world of the server.
package net.minecraft.world;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World
{
	public WorldServer(DimensionType dimension)
	{
		super(new WorldProvider(dimension), false);
	}

	@Override
	protected IChunkProvider func_72970_h()
	{
		return new ChunkProviderServer(this);
	}

	@Override
	public ChunkProviderServer func_72863_F()
	{
		return (ChunkProviderServer) super.func_72863_F();
	}

	/** tick: the ticks of its loaded chunks */
	public void func_72835_b()
	{
		for (Chunk chunk : func_72863_F().func_189548_a()) chunk.func_150804_b(false);
	}
}
