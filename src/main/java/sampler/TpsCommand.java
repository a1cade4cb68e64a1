/*
 * Reports server tick speed from the shared ServerTickSamples: the average rate with a lag label,
 * then totals, averages and extremes for tick and work periods.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

public final class TpsCommand extends SamplerCommand {
	@Override
	public final String getName() {
		return "tps";
	}

	@Override
	public final boolean canBeUsedByAll() {
		return false;
	}

	@Override
	public final int getRequiredPermissionLevel() {
		return 0;
	}

	@Override
	public final boolean acceptsArgs(List args) {
		return args.isEmpty();
	}

	@Override
	public final void execute(CommandContext ctx, ICommandSender sender, List args) {
		ServerTickSamples samples = SamplerMod.getInstance().serverTickSamples;

		double avg = ServerTickSamples.averageOf(samples.tickTimes);
		double max = ServerTickSamples.maxOf(samples.tickTimes);

		// The label is chosen from the average tick time in ms, tested in this order: below 45
		// recovering, above 100 severe, above 80 moderate, above 55 slight, otherwise normal. A
		// maximum tick over 400 ms appends ", lag spikes".
		String status;
		if (avg < 45) {
			status = "recovering from lag";
		} else if (avg > 100) {
			status = "severe lag";
		} else if (avg > 80) {
			status = "moderate lag";
		} else if (avg > 55) {
			status = "slight lag";
		} else {
			status = "normal";
		}

		if (max > 400) {
			status += ", lag spikes";
		}

		// Tps is 1000 / avg and the percentage 5000 / avg, measured against 20 tps, so an avg of
		// 100 ms shows 10.0 tps at 50%.
		sendMessage(sender, String.format("average tps: %.1f (%.0f%%, %s)", 1000. / avg, 5000. / avg, status));
		sendMessage(sender, String.format("total period: %.1f ms (avg %.1f ms, min %.1f ms, max %.1f ms)",
				ServerTickSamples.sumOf(samples.tickTimes), avg, samples.getMinTickTime(), samples.getMaxTickTime()));

		sendMessage(sender, String.format("active period: %.1f ms (avg %.1f ms, min %.1f ms, max %.1f ms)",
				ServerTickSamples.sumOf(samples.workTimes), samples.getAverageWorkTime(), samples.getMinWorkTime(), samples.getMaxWorkTime()));
	}
}
