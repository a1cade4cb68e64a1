// Stand-in for Minecraft 1.10 (not the game's code): an immutable block position.
package net.minecraft.util.math;

/**
 * Unlike the game's BlockPos, this stub has no Vec3i parent and no offset or neighbour methods.
 */
public class BlockPos
{
	public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

	private final int x, y, z;

	public BlockPos(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos(double x, double y, double z)
	{
		this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	/** getX */
	public int func_177958_n()
	{
		return x;
	}

	/** getY */
	public int func_177956_o()
	{
		return y;
	}

	/** getZ */
	public int func_177952_p()
	{
		return z;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof BlockPos)) return false;
		BlockPos p = (BlockPos) o;
		return p.x == x && p.y == y && p.z == z;
	}

	@Override
	public int hashCode()
	{
		return (y + z * 31) * 31 + x;
	}
}
