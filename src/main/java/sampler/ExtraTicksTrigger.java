package sampler;

/**
 * "trigger login": a player's login calls the listener with true; extraTicks server ticks later
 * (0: at the next tick start) it is called with false and sampling pauses. Then the trigger is
 * armed for the next login; logins while a span runs are ignored.
 */
public final class ExtraTicksTrigger extends Trigger
{
	private final int extraTicks;
	/**
	 * Ticks still to wait in the current span; -1 while armed.
	 */
	private volatile int ticksLeft = -1;

	public ExtraTicksTrigger(int extraTicks, TickListener listener)
	{
		super(listener);
		this.extraTicks = extraTicks;
	}

	@Override
	void onLogin()
	{
		if (ticksLeft >= 0) return;
		ticksLeft = extraTicks;
		listener.onTick(true);
	}

	@Override
	void onServerTickStart()
	{
		int left = ticksLeft;
		if (left < 0) return;
		if (left > 0) {
			ticksLeft = left - 1;
		} else {
			ticksLeft = -1;
			listener.onTick(false);
			SamplerMod.sampler.setSampling(false);
		}
	}
}
