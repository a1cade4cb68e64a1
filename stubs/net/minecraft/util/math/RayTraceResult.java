// Stand-in for Minecraft 1.10 (not the game's code): the result of a ray trace.
package net.minecraft.util.math;

public class RayTraceResult
{
	public enum Type
	{
		MISS, BLOCK, ENTITY
	}

	/** typeOfHit */
	public final Type field_72313_a;
	/** hitVec */
	public final Vec3d field_72307_f;
	private final BlockPos blockPos;

	public RayTraceResult(Type type, Vec3d hitVec, BlockPos pos)
	{
		this.field_72313_a = type;
		this.field_72307_f = hitVec;
		this.blockPos = pos;
	}

	/** getBlockPos */
	public BlockPos func_178782_a()
	{
		return blockPos;
	}

	@Override
	public String toString()
	{
		return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", pos=" + field_72307_f + "}";
	}
}
