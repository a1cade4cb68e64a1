// Stand-in for Minecraft 1.10 (not the game's code): an entity in a world.
package net.minecraft.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender
{
	private static final AtomicInteger nextEntityID = new AtomicInteger();

	private final int entityId = nextEntityID.incrementAndGet();

	/** worldObj */
	public World field_70170_p;
	/** posX, posY, posZ */
	public double field_70165_t, field_70163_u, field_70161_v;
	/** rotationYaw, rotationPitch (degrees) */
	public float field_70177_z, field_70125_A;
	/** width, height */
	public float field_70130_N = 0.6F, field_70131_O = 1.8F;
	/** isDead */
	public boolean field_70128_L;
	/** ticksExisted */
	public int field_70173_aa;

	/** Whether the entity is in a chunk's entity lists, and which one (section = chunkCoordY). */
	public boolean addedToChunk;
	public int chunkCoordX, chunkCoordY, chunkCoordZ;

	public Entity(World world)
	{
		this.field_70170_p = world;
	}

	/** getEntityId */
	public int func_145782_y()
	{
		return entityId;
	}

	/** setPosition */
	public void func_70107_b(double x, double y, double z)
	{
		this.field_70165_t = x;
		this.field_70163_u = y;
		this.field_70161_v = z;
	}

	/** onUpdate: one tick of the entity. */
	public void func_70071_h_()
	{
		++field_70173_aa;
	}

	/** setDead */
	public void func_70106_y()
	{
		this.field_70128_L = true;
	}

	/** getEyeHeight */
	public float func_70047_e()
	{
		return field_70131_O * 0.85F;
	}

	@Override
	public String func_70005_c_()
	{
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

	@Override
	public String toString()
	{
		return String.format("%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), func_70005_c_(), entityId,
			field_70170_p == null ? "~NULL~" : field_70170_p.field_73011_w.func_186058_p().func_186065_b(), field_70165_t, field_70163_u, field_70161_v);
	}
}
