// Stand-in for Minecraft 1.10 (not the game's code): the players on the server.
package net.minecraft.server.management;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList
{
	/** playerEntityList */
	private final List<EntityPlayerMP> field_72404_b = new CopyOnWriteArrayList<EntityPlayerMP>();

	/** getPlayerByUsername */
	public EntityPlayerMP func_152612_a(String name)
	{
		for (EntityPlayerMP player : field_72404_b)
			if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
		return null;
	}

	/** playerLoggedIn: lists the player and spawns it in its world */
	public void func_72377_c(EntityPlayerMP player)
	{
		field_72404_b.add(player);
		player.func_130014_f_().func_72838_d(player);
	}
}
