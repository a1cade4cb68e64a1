/*
 * Writes a thread dump report to a named file and can then send that file to the caller. The
 * command takes exactly one positional argument, the file name, plus an optional --download flag.
 * Download permission is checked before anything is written, and the name is resolved through
 * SamplerUtil.resolveFile with "txt" as its extension argument.
 */
package sampler;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;

public final class ThreadDumpCommand extends SamplerCommand {
	@Override
	public final String getName() {
		return "threaddump";
	}

	@Override
	public final String getUsage() {
		return "<filename> [--download]";
	}

	@Override
	public final boolean acceptsArgs(List args) {
		return validateArgs(args, 1, 1, "download");
	}

	@Override
	public final void execute(CommandContext ctx, ICommandSender sender, List args) {
		Map options = parseOptions(args, true);
		boolean download = options.containsKey("download");
		if (download && !FileUploader.hasPermission(sender)) {
			throw new CommandException("download is unavailable");
		}

		File outputFile = SamplerUtil.resolveFile((String) args.get(0), "txt");
		if (outputFile == null) {
			sendMessage(sender, "The file " + args.get(0) + " can't be written.");
			return;
		}

		File threadDump = ReportWriter.writeReport("Thread dump", "", outputFile);
		if (threadDump == null) {
			sendMessage(sender, "Thread dump creation failed.");
		} else {
			sendMessage(sender, "Thread dump successfully created at " + threadDump);
		}

		// The upload uses outputFile, the path resolved above, not the path returned by
		// writeReport.
		if (download) {
			new FileUploader(sender, outputFile).start();
		}
	}
}
