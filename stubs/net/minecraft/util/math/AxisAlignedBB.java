// Stand-in for Minecraft 1.10 (not the game's code): an axis-aligned box.
package net.minecraft.util.math;

public class AxisAlignedBB
{
	public final double field_72340_a; // minX
	public final double field_72338_b; // minY
	public final double field_72339_c; // minZ
	public final double field_72336_d; // maxX
	public final double field_72337_e; // maxY
	public final double field_72334_f; // maxZ

	/** The box of the block at pos. */
	public AxisAlignedBB(BlockPos pos)
	{
		this.field_72340_a = pos.func_177958_n();
		this.field_72338_b = pos.func_177956_o();
		this.field_72339_c = pos.func_177952_p();
		this.field_72336_d = pos.func_177958_n() + 1;
		this.field_72337_e = pos.func_177956_o() + 1;
		this.field_72334_f = pos.func_177952_p() + 1;
	}
}
