// Stand-in for Forge 1.10 (not Forge's code): an entity is added to a world (server or client).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityJoinWorldEvent extends EntityEvent
{
	private final World world;

	public EntityJoinWorldEvent(Entity entity, World world)
	{
		super(entity);
		this.world = world;
	}

	public World getWorld()
	{
		return world;
	}
}
