/*
 * Starts the shared sampler unless a trigger holds it, clearing earlier samples unless --noClear
 * is given, and reports whether it started, was already running or could not start.
 */
package sampler;

import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;

public final class StartCommand extends SamplerCommand {
    @Override
    public final String getName() {
        return "start";
    }

    @Override
    public final String getUsage() {
        return "[--noClear]";
    }

    @Override
    public final boolean acceptsArgs(List args) {
        // No positional arguments; only the noclear option is accepted.
        return validateArgs(args,0,0,"noclear");
    }

    @Override
    public final void execute(CommandContext cc, ICommandSender sender,
                                    List args) {
        // parse options
        Map options = parseOptions(args, true);

        if (TriggerCommand.isActive()) {
            sendMessage(sender, "The sampler is in use by a trigger, use stop to disable it first.");
        } else {
            if (SamplerMod.sampler.start(!options.containsKey("noclear"))) {
                sendMessage(sender, "The sampler has been started.");
            } else if (SamplerMod.sampler.isRunning()) {
                sendMessage(sender, "The sampler is already running.");
            } else {
                sendMessage(sender, "The sampler can't be started.");
            }
        }
    }
}
