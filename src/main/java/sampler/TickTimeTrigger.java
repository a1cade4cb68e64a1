package sampler;

import net.minecraft.server.MinecraftServer;

/**
 * "trigger ticktime": every server tick start calls the listener with true. The server's tick
 * starts reach it through SamplingControl.onServerTick.
 */
public final class TickTimeTrigger extends Trigger
{
	public TickTimeTrigger(MinecraftServer server, TickListener listener)
	{
		super(listener);
	}

	@Override
	void onServerTickStart()
	{
		listener.onTick(true);
	}
}
