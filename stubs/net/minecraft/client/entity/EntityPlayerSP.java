// Stand-in for Minecraft 1.10 (not the game's code): the client's own player.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.launchwrapper.GameHost;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer
{
	public EntityPlayerSP(World world, String name)
	{
		super(world, name);
	}

	/** Chat shown on the client's screen (printed by the launcher). */
	@Override
	public void func_145747_a(ITextComponent component)
	{
		GameHost.printChat(func_70005_c_(), component);
	}

	/** A client command never has an operator level. */
	@Override
	public boolean func_70003_b(int permLevel, String commandName)
	{
		return permLevel <= 0;
	}
}
