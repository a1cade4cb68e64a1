/*
 * Deactivates the spike trigger if one is active, then stops the sampler, so one call can send
 * both messages.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

public final class StopCommand extends SamplerCommand {
    @Override
    public final String getName() {
        return "stop";
    }

    @Override
    public final boolean acceptsArgs(List args) {
        return args.isEmpty();
    }

    @Override
    public final void execute(CommandContext cc, ICommandSender sender,
                                    List args) {
        if (TriggerCommand.isActive()) {
            TriggerCommand.stopTrigger();
            sendMessage(sender, "The spike trigger has been deactivated.");
        }
        // The stop result is reported even after a trigger was deactivated, so a trigger with no
        // running sampler ends with "not running".
        if (SamplerMod.sampler.stop()) {
            sendMessage(sender, "The sampler has been stopped.");
        } else {
            sendMessage(sender, "The sampler is not running.");
        }
    }
}
