package sampler;

/**
 * "trigger frametime": every client frame start calls the listener with true.
 */
public final class FrameTimeTrigger extends Trigger
{
	public FrameTimeTrigger(TickListener listener)
	{
		super(listener);
	}

	@Override
	void onFrameStart()
	{
		listener.onTick(true);
	}
}
