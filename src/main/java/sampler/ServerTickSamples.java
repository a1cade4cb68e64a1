package sampler;

import java.util.concurrent.atomic.AtomicLongArray;

/**
 * The last 2048 server ticks: tick period (start to next start) and busy time (start to end), in
 * ns. index is the slot written next, so reading from it onwards gives the oldest tick first.
 * Slots not yet written hold 0 and are left out of the statistics, which are in ms.
 */
public final class ServerTickSamples
{
	public volatile int index;
	public final AtomicLongArray tickTimes = new AtomicLongArray(2048);
	public final AtomicLongArray workTimes = new AtomicLongArray(2048);

	final void add(long tickTime, long workTime)
	{
		int i = index;
		tickTimes.set(i, tickTime);
		workTimes.set(i, workTime);
		index = i + 1 & 0x7ff;
	}

	public static double averageOf(AtomicLongArray values)
	{
		long sum = 0;
		int count = 0;
		for (int i = 0; i < values.length(); i++) {
			long v = values.get(i);
			if (v != 0) {
				sum += v;
				count++;
			}
		}
		return count == 0 ? 0 : sum * 1e-6 / count;
	}

	public static double maxOf(AtomicLongArray values)
	{
		long max = 0;
		for (int i = 0; i < values.length(); i++) {
			max = Math.max(max, values.get(i));
		}
		return max * 1e-6;
	}

	public static double minOf(AtomicLongArray values)
	{
		long min = Long.MAX_VALUE;
		for (int i = 0; i < values.length(); i++) {
			long v = values.get(i);
			if (v != 0) min = Math.min(min, v);
		}
		return min == Long.MAX_VALUE ? 0 : min * 1e-6;
	}

	public static double sumOf(AtomicLongArray values)
	{
		long sum = 0;
		for (int i = 0; i < values.length(); i++) {
			sum += values.get(i);
		}
		return sum * 1e-6;
	}

	public double getMinTickTime()
	{
		return minOf(tickTimes);
	}

	public double getMaxTickTime()
	{
		return maxOf(tickTimes);
	}

	public double getAverageWorkTime()
	{
		return averageOf(workTimes);
	}

	public double getMinWorkTime()
	{
		return minOf(workTimes);
	}

	public double getMaxWorkTime()
	{
		return maxOf(workTimes);
	}
}
