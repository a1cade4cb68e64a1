// Stand-in for Minecraft 1.10 (not the game's code): an immutable 3D vector.
package net.minecraft.util.math;

public class Vec3d
{
	/** xCoord */
	public final double field_72450_a;
	/** yCoord */
	public final double field_72448_b;
	/** zCoord */
	public final double field_72449_c;

	public Vec3d(double x, double y, double z)
	{
		this.field_72450_a = x;
		this.field_72448_b = y;
		this.field_72449_c = z;
	}

	/** addVector */
	public Vec3d func_72441_c(double x, double y, double z)
	{
		return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
	}
}
