package sampler;

/**
 * An armed trigger: once started, SamplingControl hands it the game's server tick starts, client
 * frame starts and player logins, which it turns into calls of its TickListener. stop() unhooks it
 * and stops the sampler.
 */
public abstract class Trigger
{
	protected final TickListener listener;

	protected Trigger(TickListener listener)
	{
		this.listener = listener;
	}

	public void start()
	{
		SamplingControl.trigger = this;
	}

	public void stop()
	{
		if (SamplingControl.trigger == this) SamplingControl.trigger = null;
		SamplerMod.sampler.stop();
	}

	void onServerTickStart()
	{
	}

	void onFrameStart()
	{
	}

	void onLogin()
	{
	}
}
