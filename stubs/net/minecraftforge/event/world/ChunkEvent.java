// Stand-in for Forge 1.10 (not Forge's code): chunk events.
package net.minecraftforge.event.world;

import net.minecraft.world.chunk.Chunk;

public class ChunkEvent extends WorldEvent
{
	private final Chunk chunk;

	public ChunkEvent(Chunk chunk)
	{
		super(chunk.func_177412_p());
		this.chunk = chunk;
	}

	public Chunk getChunk()
	{
		return chunk;
	}

	/** A chunk was loaded (posted from Chunk.onChunkLoad). */
	public static class Load extends ChunkEvent
	{
		public Load(Chunk chunk)
		{
			super(chunk);
		}
	}
}
