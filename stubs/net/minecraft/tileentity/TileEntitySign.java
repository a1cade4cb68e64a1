// Stand-in for Minecraft 1.10 (not the game's code): the sign's tile entity (not ticking), four lines of text.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntitySign extends TileEntity
{
	/** The four lines (JSON text as the game saves it). */
	public final String[] lines = {"\"\"", "\"\"", "\"\"", "\"\""};

	@Override
	public void func_145839_a(NBTTagCompound compound)
	{
		super.func_145839_a(compound);
		for (int i = 0; i < 4; i++) lines[i] = compound.func_74779_i("Text" + (i + 1));
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		super.func_189515_b(compound);
		for (int i = 0; i < 4; i++) compound.func_74778_a("Text" + (i + 1), lines[i]);
		return compound;
	}
}
