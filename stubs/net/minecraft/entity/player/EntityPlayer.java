// Stand-in for Minecraft 1.10 (not the game's code): a player.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public abstract class EntityPlayer extends Entity
{
	private final String name;
	/** The operator level: commands up to this permission level may be used. */
	public int permissionLevel;

	public EntityPlayer(World world, String name)
	{
		super(world);
		this.name = name;
	}

	public float getDefaultEyeHeight()
	{
		return 1.62F;
	}

	/** getEyeHeight */
	public float func_70047_e()
	{
		return getDefaultEyeHeight();
	}

	@Override
	public String func_70005_c_()
	{
		return name;
	}

	@Override
	public boolean func_70003_b(int permLevel, String commandName)
	{
		return permLevel <= permissionLevel;
	}
}
