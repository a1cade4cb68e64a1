package sampler;

import org.apache.logging.log4j.LogManager;

/**
 * Runs a Runnable and logs what it throws, so a failing background task leaves a trace in the log
 * instead of ending its thread silently.
 */
public final class SafeRunnable implements Runnable
{
	private final Runnable program;

	public SafeRunnable(Runnable program)
	{
		this.program = program;
	}

	@Override
	public final void run()
	{
		try {
			program.run();
		} catch (Throwable t) {
			// The startup sampler's thread runs before SamplerMod has set its logger, so the
			// logger is looked up here by the same name.
			LogManager.getLogger("sampler").error("Exception in thread " + Thread.currentThread().getName(), t);
		}
	}
}
