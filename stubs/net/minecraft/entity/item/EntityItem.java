// Stand-in for Minecraft 1.10 (not the game's code): a dropped item.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityItem extends Entity
{
	/** age */
	private int field_70292_b;

	public EntityItem(World world)
	{
		super(world);
		this.field_70130_N = 0.25F;
		this.field_70131_O = 0.25F;
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		++field_70292_b;
	}
}
