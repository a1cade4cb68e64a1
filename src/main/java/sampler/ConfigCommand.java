package sampler;

import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;

/**
 * /sampler config: Shows the sampler's settings, the same ones a report records, one "key: value" per line.
 */
public final class ConfigCommand extends SamplerCommand
{
	@Override
	public final String getName()
	{
		return "config";
	}

	@Override
	public final boolean acceptsArgs(List args)
	{
		return args.isEmpty();
	}

	@Override
	public final void execute(CommandContext context, ICommandSender sender, List args)
	{
		for (Object entryObj : SamplerMod.proxy.getSettings().entrySet()) {
			Map.Entry entry = (Map.Entry) entryObj;
			sendMessage(sender, entry.getKey() + ": " + entry.getValue());
		}
	}
}
