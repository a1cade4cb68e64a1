package sampler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;

/**
 * The "trigger" command arms at most one trigger at a time. Only stopTrigger clears it.
 */
public final class TriggerCommand extends SamplerCommand {
	@Override
	public final String getName() {
		return "trigger";
	}

	@Override
	public final String getUsage() {
		return "(((ticktime|frametime) <ms>)|login [--extraTicks=<n>]) [--output=<dir>]";
	}

	@Override
	public final boolean acceptsArgs(List args) {
		if (!validateArgs(args, 1, 2, "output", "extraticks")) return false;
		// An empty list is rejected so that args.get(0) below always has an element.
		if (args.isEmpty()) return false;

		String type = ((String) args.get(0)).toLowerCase(Locale.ENGLISH);
		if (!type.equals("ticktime") && !type.equals("frametime") && !type.equals("login")) return false;
		// ticktime and frametime need the spike length as their second argument.
		if (!type.equals("login") && !validateArgs(args, 2, 2, "output", "extraticks")) return false;

		return true;
	}

	@Override
	public final void execute(CommandContext ctx, ICommandSender sender, List args) {
		Map options = parseOptions(args, true);
		String type = ((String) args.get(0)).toLowerCase(Locale.ENGLISH);
		File outputDir = getOutputDir(options);

		// Refuses a second trigger instead of replacing the running one.
		if (activeTrigger != null) {
			sendMessage(sender, "A trigger is already active, use the stop command first.");
			return;
		}

		// Refuses while the sampler is already running, because triggers switch sampling on
		// themselves.
		if (SamplerMod.sampler.isRunning()) {
			sendMessage(sender, "The sampler is already active.");
			return;
		}

		if (type.equals("ticktime") || type.equals("frametime")) {
			int duration = parseInt((String) args.get(1));
			// Zero or negative spike lengths are rejected before any trigger is built.
			if (duration <= 0) {
				sendMessage(sender, "The specified duration " + duration + " has to be greater than 0.");
				return;
			}

			if (type.equals("ticktime")) {
				activeTrigger = new TickTimeTrigger(ctx.getServer(), new SpikeTrigger(duration, outputDir));
			} else {
				activeTrigger = new FrameTimeTrigger(new SpikeTrigger(duration, outputDir));
			}

			activeTrigger.start();
			sendMessage(sender, "The " + type + " trigger has been activated with " + duration + " ms spike length.");
		} else if (type.equals("login")) {
			// extraticks defaults to 0 when the option is absent.
			int extraTicks = 0;
			if (options.containsKey("extraticks")) {
				extraTicks = Integer.parseInt((String) options.get("extraticks"));
			}

			activeTrigger = new ExtraTicksTrigger(extraTicks, new EventTrigger("login", outputDir));
			activeTrigger.start();
			sendMessage(sender, "The " + type + " trigger has been activated.");
		}
	}

	/**
	 * Returns null when no output option is given. Otherwise the path must resolve and be an
	 * existing directory, and any failure becomes a CommandException.
	 */
	private static File getOutputDir(Map options) {
		if (options.containsKey("output")) {
			String output = (String) options.get("output");
			File outputDir;
			try {
				outputDir = ReportWriter.resolveDir(output);
			} catch (IOException e) {
				throw new CommandException("Invalid output dir: " + output + " (" + e.getMessage() + ")");
			}
			if (!outputDir.isDirectory()) {
				throw new CommandException("Invalid output dir: " + output + " (not a directory)");
			}
			return outputDir;
		} else {
			return null;
		}
	}

	/**
	 * Read and cleared both by commands and by trigger callbacks, so it is volatile.
	 */
	private static volatile Trigger activeTrigger;

	public static boolean isActive() {
		return activeTrigger != null;
	}

	public static void stopTrigger() {
		// Copied to a local first, so a concurrent clear can't null it between the check and
		// stop().
		Trigger trigger = TriggerCommand.activeTrigger;
		if (trigger != null) {
			trigger.stop();
			TriggerCommand.activeTrigger = null;
		}
	}
}
