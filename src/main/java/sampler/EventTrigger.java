/*
 * Captures one sampling window per event. A start tick turns sampling on and records the time. The
 * next end tick, if sampling is still on, exports the samples to an .nps file named after the
 * event, its length in ms and the end time. An export error disables the trigger.
 */
package sampler;

import java.io.File;
import java.io.IOException;

final class EventTrigger implements TickListener {
	private final String eventName;
	private final File outputDir;
	private long lastTickTime;

	public EventTrigger(String eventName, File outputDir) {
		this.eventName = eventName;
		this.outputDir = outputDir;
	}

	@Override
	public final void onTick(boolean start) {
		if (start) {
			SamplerMod.sampler.setSampling(true);
			lastTickTime = System.nanoTime();
		} else if (SamplerMod.sampler.isSampling()) {
			long now = System.nanoTime() / 1000000;
			// Both values are in ms, so a start at 1000000000 ns and an end at 1250000000 ns give
			// 250.
			long duration = now - lastTickTime / 1000000;
			SamplerMod.logger.info("Captured " + duration + " ms " + eventName + " event.");

			File output = SamplerUtil.resolveWritableFile(outputDir, eventName + "-" + duration + "-" + now, "nps");
			if (output != null) {
				try {
					long size = SamplerMod.sampler.export(output);
					SamplerMod.logger.info(size + " " + eventName + " samples exported to " + output + ".");
				} catch (IOException | ReportException e) {
					SamplerMod.logger.warn(eventName + " export failed.", e);
					SamplerMod.logger.info("Disabling trigger.");
					TriggerCommand.stopTrigger();
				}
			} else {
				SamplerMod.logger.warn(eventName + " export file creation failed.");
			}
		}
	}
}
