// Stand-in for Minecraft 1.10 (not the game's code): the result of a ray trace.
package net.minecraft.util.math;

public class RayTraceResult
{
	private final BlockPos blockPos;

	public RayTraceResult(BlockPos pos)
	{
		this.blockPos = pos;
	}

	/** getBlockPos */
	public BlockPos func_178782_a()
	{
		return blockPos;
	}
}
