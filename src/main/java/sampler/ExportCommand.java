/*
 * Handles the export sub command. It writes the sampler's samples to the file that
 * SamplerUtil.resolveFile gives for the argument and "nps", then reports the count. With
 * --download it also starts a FileUploader for the sender, who must pass
 * FileUploader.hasPermission.
 */
package sampler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;

/**
 * /sampler export <filename> [--download]: Exports the samples to the given file.
 */
public final class ExportCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "export";
	}

	@Override
	public final String getUsage()
	{
		return "<filename> [--download]";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return validateArgs(args, 1, 1, "download", "output");
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args) throws CommandException
	{
		// Options are stripped first, so args.get(0) is the file name even when --download comes
		// before it. The permission check throws before any export is made.
		boolean download = parseOptions(args, true).containsKey("download");
		if (download && !FileUploader.hasPermission(sender)) {
			throw new CommandException("The download feature is unavailable.");
		}
		File file;
		if ((file = SamplerUtil.resolveFile((String) args.get(0), "nps")) != null) {
			try {
				long count = SamplerMod.sampler.export(file);
				sendMessage(sender, count + " samples have been exported to " + file + ".");
				if (download) {
					(new FileUploader(sender, file)).start();
				}
			} catch (IOException | ReportException e) {
				SamplerMod.logger.warn("Export failed.", e);
				sendMessage(sender, "The export failed: " + e.getMessage());
			}
		} else {
			// A null from resolveFile means nothing is exported.
			sendMessage(sender, "The file " + args.get(0) + " can't be written.");
		}
	}
}
