// Stand-in for Forge 1.10 (not Forge's code): FML's player events.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerEvent extends Event
{
	/** A player has joined the server (server thread). */
	public static class PlayerLoggedInEvent extends PlayerEvent
	{
	}
}
