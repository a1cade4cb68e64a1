// Stand-in for Minecraft 1.10 (not the game's code): a tile entity (block entity), and the id table of their classes.
package net.minecraft.tileentity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public abstract class TileEntity
{
	/** nameToClassMap: the saved id ("Chest") to the class. */
	private static final Map<String, Class<? extends TileEntity>> field_145855_i = Collections.synchronizedMap(new HashMap<String, Class<? extends TileEntity>>());
	/** classToNameMap */
	private static final Map<Class<? extends TileEntity>, String> field_145853_j = Collections.synchronizedMap(new HashMap<Class<? extends TileEntity>, String>());

	static
	{
		func_145826_a(TileEntityChest.class, "Chest");
		func_145826_a(TileEntitySign.class, "Sign");
	}

	/** pos */
	protected BlockPos field_174879_c = BlockPos.field_177992_a;

	/** addMapping */
	public static void func_145826_a(Class<? extends TileEntity> cls, String id)
	{
		field_145855_i.put(id, cls);
		field_145853_j.put(cls, id);
	}

	/** getPos */
	public BlockPos func_174877_v()
	{
		return field_174879_c;
	}

	/** setPos */
	public void func_174878_a(BlockPos pos)
	{
		this.field_174879_c = pos;
	}

	/** readFromNBT */
	public void func_145839_a(NBTTagCompound compound)
	{
		this.field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
	}

	/** writeToNBT: "id", "x", "y", "z" and the subclass's own tags; returns the compound. */
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		String id = field_145853_j.get(getClass());
		if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
		compound.func_74778_a("id", id);
		compound.func_74768_a("x", field_174879_c.func_177958_n());
		compound.func_74768_a("y", field_174879_c.func_177956_o());
		compound.func_74768_a("z", field_174879_c.func_177952_p());
		return compound;
	}

	/** getDistanceSq: from the block's centre */
	public double func_145835_a(double x, double y, double z)
	{
		double dx = field_174879_c.func_177958_n() + 0.5D - x;
		double dy = field_174879_c.func_177956_o() + 0.5D - y;
		double dz = field_174879_c.func_177952_p() + 0.5D - z;
		return dx * dx + dy * dy + dz * dz;
	}

	/** getMaxRenderDistanceSquared */
	public double func_145833_n()
	{
		return 4096.0D;
	}

	/** The box drawn for this tile entity (its block). */
	public AxisAlignedBB getRenderBoundingBox()
	{
		return new AxisAlignedBB(field_174879_c);
	}
}
