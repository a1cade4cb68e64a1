// Stand-in for Minecraft 1.10 (not the game's code): a chunk position.
package net.minecraft.util.math;

public class ChunkPos
{
	/** chunkXPos */
	public final int field_77276_a;
	/** chunkZPos */
	public final int field_77275_b;

	public ChunkPos(int x, int z)
	{
		this.field_77276_a = x;
		this.field_77275_b = z;
	}

	/** asLong: the key of a chunk position in the chunk maps */
	public static long func_77272_a(int x, int z)
	{
		return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ChunkPos)) return false;
		ChunkPos p = (ChunkPos) o;
		return p.field_77276_a == field_77276_a && p.field_77275_b == field_77275_b;
	}

	@Override
	public int hashCode()
	{
		return 1664525 * field_77276_a + 1013904223 ^ 1664525 * (field_77275_b ^ -559038737) + 1013904223;
	}

	@Override
	public String toString()
	{
		return "[" + field_77276_a + ", " + field_77275_b + "]";
	}
}
