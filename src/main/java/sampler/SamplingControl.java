package sampler;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent.ClientTickEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent.Phase;
import net.minecraftforge.fml.common.gameevent.TickEvent.RenderTickEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent;

/**
 * Records the game's tick times and passes tick starts, frames and logins to the active trigger.
 * <p>
 * Server: SamplerMod calls onServerTick at each tick start; the tick end comes from this class's
 * own ServerTickEvent END subscription. At each start the previous tick's period (start to start)
 * and busy time (start to end) go into SamplerMod's ServerTickSamples. Client: the same for
 * ClientTickEvent into ClientTickSamples, with the frames' render time (RenderTickEvent START to END)
 * summed per tick.
 */
public final class SamplingControl
{
	/**
	 * The started trigger, if any (set by Trigger.start, cleared by Trigger.stop).
	 */
	static volatile Trigger trigger;

	static final SamplingControl events = new SamplingControl();

	// server tick times (nanoTime), touched on the server thread only
	private static long tickStart, tickEnd;
	// client tick and frame times (nanoTime), touched on the client thread only
	private static long clientTickStart, clientTickEnd, frameStart, renderTime;

	private SamplingControl()
	{
	}

	public static void onServerStarted()
	{
		tickStart = 0;
	}

	/**
	 * A trigger watches this server, so it ends with it.
	 */
	public static void onServerStopping()
	{
		TriggerCommand.stopTrigger();
		tickStart = 0;
	}

	/**
	 * Called at each server tick start.
	 */
	public static void onServerTick()
	{
		long now = System.nanoTime();
		ServerTickSamples samples = SamplerMod.getInstance().serverTickSamples;
		if (tickStart != 0) {
			samples.add(now - tickStart, tickEnd > tickStart ? tickEnd - tickStart : now - tickStart);
		}
		tickStart = now;

		Trigger t = trigger;
		if (t != null) t.onServerTickStart();
	}

	@SubscribeEvent
	public void onServerTickEvent(ServerTickEvent event)
	{
		if (event.phase == Phase.END) tickEnd = System.nanoTime();
	}

	@SubscribeEvent
	public void onClientTick(ClientTickEvent event)
	{
		ClientTickSamples samples = SamplerMod.getInstance().clientTickSamples;
		long now = System.nanoTime();
		if (event.phase == Phase.START) {
			if (clientTickStart != 0) {
				samples.add(now - clientTickStart, clientTickEnd > clientTickStart ? clientTickEnd - clientTickStart : now - clientTickStart, renderTime);
			}
			clientTickStart = now;
			renderTime = 0;
		} else {
			clientTickEnd = now;
		}
	}

	@SubscribeEvent
	public void onRenderTick(RenderTickEvent event)
	{
		long now = System.nanoTime();
		if (event.phase == Phase.START) {
			frameStart = now;
			Trigger t = trigger;
			if (t != null) t.onFrameStart();
		} else if (frameStart != 0) {
			renderTime += now - frameStart;
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerLoggedInEvent event)
	{
		Trigger t = trigger;
		if (t != null) t.onLogin();
	}
}
