// Stand-in for Forge 1.10 (not Forge's code): the tick events, posted at the START and END of each tick or frame.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event
{
	public enum Phase
	{
		START, END
	}

	public final Phase phase;

	public TickEvent(Phase phase)
	{
		this.phase = phase;
	}

	/** Each server tick, on the server thread. */
	public static class ServerTickEvent extends TickEvent
	{
		public ServerTickEvent(Phase phase)
		{
			super(phase);
		}
	}

	/** Each client tick, on the client thread. */
	public static class ClientTickEvent extends TickEvent
	{
		public ClientTickEvent(Phase phase)
		{
			super(phase);
		}
	}

	/** Each frame, on the client thread. */
	public static class RenderTickEvent extends TickEvent
	{
		public RenderTickEvent(Phase phase)
		{
			super(phase);
		}
	}
}
