/*
 * Saves a capture whenever the gap between two ticks reaches durationMs. On each tick while
 * sampling is on, the milliseconds since the previous tick are measured, and a long gap is
 * exported as spike-gap-now.nps. Sampling is then switched on again and the timer reset. An export
 * failure stops the trigger and returns before that reset.
 */
package sampler;

import java.io.File;
import java.io.IOException;

final class SpikeTrigger implements TickListener {
	private final File outputDir;
	private final int durationMs;
	private long lastTickTime;

	public SpikeTrigger(int durationMs, File outputDir) {
		this.durationMs = durationMs;
		this.outputDir = outputDir;
		lastTickTime = System.nanoTime();
	}

	@Override
	public final void onTick(boolean start) {
		if (SamplerMod.sampler.isSampling()) {
			long now = System.nanoTime() / 1000000;
			// With durationMs 500, ticks 620 ms apart are exported and ticks 480 ms apart are not.
			long duration = now - lastTickTime / 1000000;
			if (duration >= durationMs) {
				SamplerMod.logger.info("Captured " + duration + " ms lag spike.");

				File output = SamplerUtil.resolveWritableFile(outputDir, "spike-" + duration + "-" + now, "nps");
				if (output != null) {
					try {
						long size = SamplerMod.sampler.export(output);
						SamplerMod.logger.info(size + " lag spike samples exported to " + output + ".");
					} catch (IOException | ReportException e) {
						SamplerMod.logger.warn("Lag spike export failed.", e);
						TriggerCommand.stopTrigger();
						return;
					}
				} else {
					SamplerMod.logger.warn("Lag spike export file creation failed.");
				}
			}
		}

		SamplerMod.sampler.setSampling(true);
		lastTickTime = System.nanoTime();
	}
}
