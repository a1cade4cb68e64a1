// Stand-in for Minecraft 1.10 (not the game's code): a player on the server side.
package net.minecraft.entity.player;

import net.minecraft.launchwrapper.GameHost;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer
{
	/** connection: the player's connection (set by its NetHandlerPlayServer), null until it connects. */
	public NetHandlerPlayServer field_71135_a;

	public EntityPlayerMP(WorldServer world, String name)
	{
		super(world, name);
	}

	/** Chat to this player: shown on the player's screen (printed by the launcher). */
	@Override
	public void func_145747_a(ITextComponent component)
	{
		GameHost.printChat(func_70005_c_(), component);
	}
}
