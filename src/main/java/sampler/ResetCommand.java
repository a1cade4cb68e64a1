/*
 * The reset subcommand: with no arguments it stops the sampler and drops its samples through
 * Sampler.reset, then tells the sender.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * /sampler reset: Stops the sampler and drops the sampled data.
 */
public final class ResetCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "reset";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		// Any argument at all makes the command refuse the call.
		return args.isEmpty();
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args)
	{
		SamplerMod.sampler.reset();
		sendMessage(sender, "The sampler has been reset.");
	}
}
