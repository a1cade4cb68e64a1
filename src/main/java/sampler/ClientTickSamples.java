package sampler;

import java.util.concurrent.atomic.AtomicLongArray;

/**
 * The last 2048 client ticks in ns: values the tick period (start to next start), otherValues the
 * tick's busy time (start to end), thirdValues the time spent rendering frames during that period.
 * index is the slot written next; next(i) steps through the ring.
 */
public final class ClientTickSamples
{
	public volatile int index;
	public final AtomicLongArray values = new AtomicLongArray(2048);
	public final AtomicLongArray otherValues = new AtomicLongArray(2048);
	public final AtomicLongArray thirdValues = new AtomicLongArray(2048);

	public static int next(int i)
	{
		return i + 1 & 0x7ff;
	}

	final void add(long tickTime, long workTime, long renderTime)
	{
		int i = index;
		values.set(i, tickTime);
		otherValues.set(i, workTime);
		thirdValues.set(i, renderTime);
		index = next(i);
	}
}
