package sampler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.DeflaterOutputStream;

import org.netbeans.lib.profiler.results.cpu.CPUResultsSnapshot;
import org.netbeans.lib.profiler.results.cpu.StackTraceSnapshotBuilder;

/**
 * The sampling profiler. Its own daemon thread takes, every interval µs while sampling, the stacks
 * of the game's threads (every live thread but its own) and counts each stack into a ProfileNode
 * tree per thread name; the same samples feed the NetBeans profiler's snapshot builder for the .nps
 * export.
 * <p>
 * state: 0 idle (only then may the interval change), 1 sampling, 2 started but paused
 * (setSampling(false)), 3 shut down (the thread ends). The sampler's monitor guards the samples and
 * is what the thread waits on while not sampling.
 */
public final class Sampler implements Runnable
{
	public final AtomicInteger state = new AtomicInteger();
	public Thread thread;
	/**
	 * Sampling interval in µs; each wait is drawn from interval ± halfInterval, so the samples
	 * don't run in step with the game's fixed tick rate.
	 */
	public volatile int interval = 10000;
	public volatile int halfInterval = 5000;

	private final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
	private final StackTraceSnapshotBuilder builder = new StackTraceSnapshotBuilder();
	/**
	 * thread name -> root ProfileNode of that thread's samples.
	 */
	private final Map trees = new HashMap();
	private long sampleCount;
	/**
	 * Wall clock (ms) of the first start after a clear, and of the last stop.
	 */
	private long startTime, endTime;
	/**
	 * Sampled time (ns) of the finished spans, and the start (nanoTime) of the current one.
	 */
	private long sampledNanos, spanStart;
	private boolean fresh = true;

	private Sampler()
	{
	}

	public static Sampler create()
	{
		Sampler sampler = new Sampler();
		sampler.thread = new Thread(new SafeRunnable(sampler), "Sampler thread");
		sampler.thread.setDaemon(true);
		sampler.thread.start();
		return sampler;
	}

	/**
	 * Starts sampling from idle, dropping earlier samples if clear is set. False if the sampler
	 * was not idle.
	 */
	public synchronized boolean start(boolean clear)
	{
		if (!state.compareAndSet(0, 1)) return false;
		if (clear) clearSamples();
		beginSpan();
		notifyAll();
		return true;
	}

	/**
	 * Stops sampling; false when the sampler was not started.
	 */
	public synchronized boolean stop()
	{
		int s = state.get();
		if (s != 1 && s != 2) return false;
		if (s == 1) endSpan();
		state.set(0);
		return true;
	}

	/**
	 * Started by start or a trigger and not stopped since (sampling or paused).
	 */
	public boolean isRunning()
	{
		int s = state.get();
		return s == 1 || s == 2;
	}

	/**
	 * The sampler's thread is alive, i.e. the sampler has not been shut down.
	 */
	public boolean isActive()
	{
		return thread.isAlive() && state.get() != 3;
	}

	public boolean isSampling()
	{
		return state.get() == 1;
	}

	/**
	 * true: a trigger's fresh span, earlier samples are dropped and sampling (re)starts;
	 * false: a sampling sampler pauses and keeps its samples.
	 */
	public synchronized void setSampling(boolean sampling)
	{
		int s = state.get();
		if (s == 3) return;
		if (sampling) {
			clearSamples();
			state.set(1);
			beginSpan();
			notifyAll();
		} else if (s == 1) {
			endSpan();
			state.set(2);
		}
	}

	public synchronized void clear()
	{
		clearSamples();
		if (state.get() == 1) beginSpan();
	}

	/**
	 * Stops sampling and drops the samples.
	 */
	public synchronized void reset()
	{
		stop();
		clearSamples();
	}

	public synchronized ProfileSnapshot takeSnapshot()
	{
		boolean sampling = state.get() == 1;
		long end = sampling ? System.currentTimeMillis() : endTime;
		long nanos = sampledNanos + (sampling ? System.nanoTime() - spanStart : 0);
		return new ProfileSnapshot(startTime, end, nanos / 1000000, trees);
	}

	/**
	 * Writes the samples as a NetBeans profiler snapshot (.nps, as VisualVM opens it): the magic
	 * "nBpRoFiLeR", version 1.2, snapshot type CPU (1), the deflated snapshot with its compressed
	 * and plain lengths, the profiling settings as .properties text with their length, and a
	 * comment.
	 *
	 * @return the number of samples exported
	 */
	public long export(File file) throws IOException, ReportException
	{
		CPUResultsSnapshot snapshot;
		long count;
		synchronized (this) {
			count = sampleCount;
			if (count == 0) throw new ReportException("there are no samples to export");
			try {
				snapshot = builder.createSnapshot(startTime);
			} catch (CPUResultsSnapshot.NoDataAvailableException e) {
				throw new ReportException("there are no samples to export", e);
			}
		}

		ByteArrayOutputStream data = new ByteArrayOutputStream(1 << 16);
		DataOutputStream plain = new DataOutputStream(data);
		snapshot.writeToStream(plain);
		plain.close();
		int plainLength = data.size();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream(plainLength / 4 + 64);
		DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
		data.writeTo(deflater);
		deflater.close();

		Properties settings = new Properties();
		settings.setProperty("profiler.settings.settings.name", "Sampler");
		settings.setProperty("profiler.settings.profiling.type", "64"); // CPU sampling
		settings.setProperty("profiler.settings.cpu.profiling.type", "2"); // sampled
		settings.setProperty("profiler.settings.threads.sampling.enabled", "true");
		settings.setProperty("profiler.settings.cpu.sampling.frequency", Integer.toString(Math.max(1, interval / 1000)));
		ByteArrayOutputStream settingsData = new ByteArrayOutputStream();
		settings.store(settingsData, "");

		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeBytes("nBpRoFiLeR");
			out.writeByte(1);
			out.writeByte(2);
			out.writeInt(1);
			out.writeInt(compressed.size());
			out.writeInt(plainLength);
			compressed.writeTo(out);
			out.writeInt(settingsData.size());
			settingsData.writeTo(out);
			out.writeUTF(count + " samples, interval " + interval + " µs");
		} finally {
			out.close();
		}
		return count;
	}

	@Override
	public void run()
	{
		while (true) {
			synchronized (this) {
				while (state.get() != 1) {
					if (state.get() == 3) return;
					try {
						wait();
					} catch (InterruptedException e) {
						// the state is checked again
					}
				}
			}
			long begin = System.nanoTime();
			sample();
			int half = halfInterval;
			long delay = interval + (half > 0 ? ThreadLocalRandom.current().nextInt(2 * half + 1) - half : 0);
			long wait = delay * 1000L - (System.nanoTime() - begin);
			if (wait > 0) LockSupport.parkNanos(this, wait);
		}
	}

	private void sample()
	{
		long time = System.nanoTime();
		ThreadInfo[] all = threadBean.dumpAllThreads(false, false);
		long ownId = Thread.currentThread().getId();
		ThreadInfo[] infos = new ThreadInfo[all.length];
		int n = 0;
		for (ThreadInfo info : all) {
			if (info != null && info.getThreadId() != ownId) infos[n++] = info;
		}
		infos = Arrays.copyOf(infos, n);

		synchronized (this) {
			// stopped, or cleared for a new span, while the stacks were taken
			if (state.get() != 1 || time < spanStart) return;
			builder.addStacktrace(infos, time);
			for (ThreadInfo info : infos) {
				StackTraceElement[] stack = info.getStackTrace();
				if (stack.length == 0) continue;
				ProfileNode root = (ProfileNode) trees.get(info.getThreadName());
				if (root == null) {
					root = new ProfileNode((StackMethod) null);
					trees.put(info.getThreadName(), root);
				}
				root.add(stack);
			}
			sampleCount++;
		}
	}

	private void clearSamples()
	{
		trees.clear();
		builder.reset();
		sampleCount = 0;
		sampledNanos = 0;
		fresh = true;
	}

	private void beginSpan()
	{
		if (fresh) {
			fresh = false;
			startTime = System.currentTimeMillis();
		}
		spanStart = System.nanoTime();
	}

	private void endSpan()
	{
		sampledNanos += System.nanoTime() - spanStart;
		endTime = System.currentTimeMillis();
	}
}
