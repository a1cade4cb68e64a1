// Stand-in for Minecraft 1.10 (not the game's code): the server world's loaded chunks; generates a flat chunk for one not loaded.
package net.minecraft.world.gen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider
{
	/** worldObj */
	public final WorldServer field_73251_h;
	/** id2ChunkMap */
	private final Long2ObjectMap<Chunk> field_73244_f = new Long2ObjectOpenHashMap<Chunk>(8192);

	public ChunkProviderServer(WorldServer world)
	{
		this.field_73251_h = world;
	}

	/**
	 * loadChunk: the loaded chunk, else a newly generated one (layers at y 0..3: stone, stone, stone,
	 * dirt in the overworld; netherrack in the other dimensions), made loaded, which posts
	 * ChunkEvent.Load.
	 */
	public Chunk func_186028_c(int x, int z)
	{
		Chunk chunk;
		synchronized (this) {
			chunk = field_73244_f.get(ChunkPos.func_77272_a(x, z));
			if (chunk != null) return chunk;
			chunk = generate(x, z);
			field_73244_f.put(ChunkPos.func_77272_a(x, z), chunk);
		}
		chunk.func_76631_c();
		return chunk;
	}

	@Override
	public Chunk func_186025_d(int x, int z)
	{
		return func_186028_c(x, z);
	}

	/** getLoadedChunks (a copy) */
	public synchronized Collection<Chunk> func_189548_a()
	{
		return new ArrayList<Chunk>(field_73244_f.values());
	}

	/** getLoadedChunkCount */
	public synchronized int func_73152_e()
	{
		return field_73244_f.size();
	}

	private Chunk generate(int cx, int cz)
	{
		Chunk chunk = new Chunk(field_73251_h, cx, cz);
		boolean overworld = field_73251_h.field_73011_w.getDimension() == 0;
		for (int y = 0; y < 4; y++) {
			IBlockState state = (overworld ? y == 3 ? Blocks.field_150346_d : Blocks.field_150348_b : Blocks.field_150424_aL).func_176223_P();
			for (int x = 0; x < 16; x++)
				for (int z = 0; z < 16; z++)
					chunk.func_177436_a(new BlockPos(cx << 4 | x, y, cz << 4 | z), state);
		}
		chunk.func_177446_d(true);
		chunk.func_177421_e(true);
		return chunk;
	}
}
