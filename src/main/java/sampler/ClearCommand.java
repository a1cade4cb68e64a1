/*
 * Handles the clear sub command: it takes no arguments, clears the shared sampler data and
 * confirms this to the sender.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * /sampler clear: Clears the sampled data.
 */
public final class ClearCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "clear";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return args.isEmpty();
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args)
	{
		SamplerMod.sampler.clear();
		sendMessage(sender, "The sampler data has been cleared.");
	}
}
