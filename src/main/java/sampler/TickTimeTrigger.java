package sampler;

import net.minecraft.server.MinecraftServer;

/**
 * "trigger ticktime": every server tick start calls the listener with true.
 */
public final class TickTimeTrigger extends Trigger
{
	/**
	 * The server whose ticks are watched; its tick starts reach SamplingControl.onServerTick.
	 */
	final MinecraftServer server;

	public TickTimeTrigger(MinecraftServer server, TickListener listener)
	{
		super(listener);
		this.server = server;
	}

	@Override
	void onServerTickStart()
	{
		listener.onTick(true);
	}
}
