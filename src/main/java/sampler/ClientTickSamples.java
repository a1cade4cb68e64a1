package sampler;

import java.util.concurrent.atomic.AtomicLongArray;

/**
 * The last 2048 client ticks in ns: tickTimes the tick period (start to next start), workTimes the
 * tick's busy time (start to end), renderTimes the time spent rendering frames during that period.
 * index is the slot written next; next(i) steps through the ring.
 */
public final class ClientTickSamples
{
	public volatile int index;
	public final AtomicLongArray tickTimes = new AtomicLongArray(2048);
	public final AtomicLongArray workTimes = new AtomicLongArray(2048);
	public final AtomicLongArray renderTimes = new AtomicLongArray(2048);

	public static int next(int i)
	{
		return i + 1 & 0x7ff;
	}

	final void add(long tickTime, long workTime, long renderTime)
	{
		int i = index;
		tickTimes.set(i, tickTime);
		workTimes.set(i, workTime);
		renderTimes.set(i, renderTime);
		index = next(i);
	}
}
