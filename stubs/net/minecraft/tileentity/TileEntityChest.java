// Stand-in for Minecraft 1.10 (not the game's code): the chest's tile entity (ticking).
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ITickable;

public class TileEntityChest extends TileEntity implements ITickable
{
	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		super.func_189515_b(compound);
		compound.func_74782_a("Items", new NBTTagList());
		return compound;
	}
}
