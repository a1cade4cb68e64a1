/*
 * With no argument, shows the shared sampler's interval in µs; with one argument, sets interval
 * and halfInterval, but only while the sampler's state reads 0.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

public final class SampleIntervalCommand extends SamplerCommand {
    @Override
    public final String getName() {
        return "sampleinterval";
    }

    @Override
    public final String getUsage() {
        return "[<µs>]";
    }

    @Override
    public final boolean acceptsArgs(List args) {
        // No argument shows the value, one argument sets it, and anything more is rejected.
        return args.size() <= 1;
    }

    @Override
    public final void execute(CommandContext cc, ICommandSender sender,
                                    List args) {
        if (args.isEmpty()) {
            sendMessage(sender, "The sampling interval is " + SamplerMod.sampler.interval
                                        + " µs.");
        } else {
            int interval = parseInt((String) args.get(0));
            boolean intervalSet;
            // the interval can only be changed while the sampler is idle
            if (SamplerMod.sampler.state.get() != 0) {
                intervalSet = false;
            } else {
                SamplerMod.sampler.interval = interval;
                // halfInterval uses integer division, e.g. 125 gives 62 and 1 gives 0.
                SamplerMod.sampler.halfInterval = interval / 2;
                intervalSet = true;
            }
            if (intervalSet) {
                sendMessage(sender, "The sampling interval has been set to " + interval
                                            + " µs.");
            } else {
                sendMessage(sender, "The sampler is busy.");
            }
        }
    }
}
