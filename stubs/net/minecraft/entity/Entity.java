// Stand-in for Minecraft 1.10 (not the game's code): an entity in a world.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender
{
	/** worldObj */
	public World field_70170_p;
	/** posX, posY, posZ */
	public double field_70165_t, field_70163_u, field_70161_v;
	/** rotationYaw, rotationPitch (degrees) */
	public float field_70177_z, field_70125_A;

	public Entity(World world)
	{
		this.field_70170_p = world;
	}

	/** setPosition */
	public void func_70107_b(double x, double y, double z)
	{
		this.field_70165_t = x;
		this.field_70163_u = y;
		this.field_70161_v = z;
	}

	@Override
	public String func_70005_c_()
	{
		// This stub returns the bare saved id, unlike Minecraft, which returns a custom name if
		// set, else translates "entity.<id>.name".
		String name = EntityList.func_75621_b(this);
		return name == null ? "generic" : name;
	}

	@Override
	public void func_145747_a(ITextComponent component)
	{
	}

	@Override
	public boolean func_70003_b(int permLevel, String commandName)
	{
		return false;
	}

	@Override
	public BlockPos func_180425_c()
	{
		return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v);
	}

	@Override
	public World func_130014_f_()
	{
		return field_70170_p;
	}
}
