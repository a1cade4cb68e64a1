/*
 * Handles info, show and hide for a single TesrOverlay kept in a static field, though isEnabled
 * returns false for this command.
 */
package sampler;

import java.util.List;
import java.util.Locale;

import net.minecraft.command.ICommandSender;

public final class TesrCommand extends SamplerCommand {
    @Override
    public final String getName() {
        return "tesr";
    }

    @Override
    public final String getUsage() {
        return "info|show|hide";
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean acceptsArgs(List args) {
        if (args.size() != 1) return false;
        // Arguments match case-insensitively; Locale.ENGLISH keeps the lowercasing independent of
        // the default locale.
        String task = ((String) args.get(0)).toLowerCase(Locale.ENGLISH);
        if (!task.equals("info") && !task.equals("show") && !task.equals("hide")) return false;
        return true;
    }

    /**
     * Non-null exactly while an overlay created by show has not been hidden; shared by every use
     * of the command.
     */
    private static Object tesrOverlay;

    @Override
    public final void execute(CommandContext cc, ICommandSender sender, List args) {
        String task = ((String) args.get(0)).toLowerCase(Locale.ENGLISH);
        if (task.equals("info")) {
            TesrOverlay.reportStats(sender);
        } else if (task.equals("show")) {
            // show does nothing when an overlay already exists, so repeated calls never create a
            // second one.
            if (tesrOverlay == null) {
                tesrOverlay = new TesrOverlay();
                ((TesrOverlay) tesrOverlay).enable(sender);
            }
        } else if (task.equals("hide")) {
            // hide without a prior show does nothing.
            if (tesrOverlay != null) {
                ((TesrOverlay) tesrOverlay).disable(sender);
                tesrOverlay = null;
            }
        }
    }
}
