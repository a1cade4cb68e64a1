// Stand-in for Minecraft 1.10 (not the game's code): a dropped item.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityItem extends Entity
{
	public EntityItem(World world)
	{
		super(world);
	}
}
