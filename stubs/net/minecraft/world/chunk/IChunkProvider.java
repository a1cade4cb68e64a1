// Stand-in for Minecraft 1.10 (not the game's code): the chunks of a world.
package net.minecraft.world.chunk;

public interface IChunkProvider
{
	/** provideChunk */
	Chunk func_186025_d(int x, int z);
}
