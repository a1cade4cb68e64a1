// Stand-in for Minecraft 1.10 (not the game's code): the client world's chunks, as received.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.EmptyChunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderClient implements IChunkProvider
{
	/** blankChunk */
	private final Chunk field_73238_a;
	/** chunkMapping */
	private final Long2ObjectMap<Chunk> field_73236_b = new Long2ObjectOpenHashMap<Chunk>(8192);
	/** worldObj */
	private final World field_73235_d;

	public ChunkProviderClient(World world)
	{
		this.field_73235_d = world;
		this.field_73238_a = new EmptyChunk(world, 0, 0);
	}

	/** loadChunk: a new, empty chunk to be filled with what the server sends; posts ChunkEvent.Load */
	public Chunk func_73158_c(int x, int z)
	{
		Chunk chunk = new Chunk(field_73235_d, x, z);
		synchronized (this) {
			field_73236_b.put(ChunkPos.func_77272_a(x, z), chunk);
		}
		chunk.func_76631_c();
		return chunk;
	}

	/** The chunks the client has (a copy). */
	public synchronized Collection<Chunk> getLoadedChunks()
	{
		return new ArrayList<Chunk>(field_73236_b.values());
	}

	/** provideChunk: the blank (empty) chunk for one the client does not have */
	@Override
	public synchronized Chunk func_186025_d(int x, int z)
	{
		Chunk chunk = field_73236_b.get(ChunkPos.func_77272_a(x, z));
		return chunk == null ? field_73238_a : chunk;
	}
}
