// Stand-in for Minecraft 1.10 (not the game's code): the chunks of a world.
package net.minecraft.world.chunk;

public interface IChunkProvider
{
	/** getLoadedChunk: null when not loaded */
	Chunk func_186026_b(int x, int z);

	/** provideChunk */
	Chunk func_186025_d(int x, int z);
}
