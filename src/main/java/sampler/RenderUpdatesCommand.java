/*
 * Chat command that shows or hides render-update outlines by starting or stopping one
 * RenderUpdatesRenderer. The renderer is held in a static field, so all command instances share
 * it.
 */
package sampler;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.command.ICommandSender;

public class RenderUpdatesCommand extends SamplerCommand {
   private static Object activeRenderer;

   @Override
   public final String getName() {
      return "renderupdates";
   }

   @Override
   public final String getUsage() {
      return "show [--filter] [--cross|--beam] [--ignorez]|hide";
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean acceptsArgs(List arguments) {
      // After validateArgs with bounds 1 and 1 and the four option names, the first argument must
      // be show or hide. It is lowercased with Locale.ENGLISH so the match does not depend on the
      // default locale.
      if (!validateArgs(arguments, 1, 1, "filter", "cross", "beam", "ignorez")) {
         return false;
      } else {
         String action = ((String)arguments.get(0)).toLowerCase(Locale.ENGLISH);
         return action.equals("show") || action.equals("hide");
      }
   }

   @Override
   public final void execute(CommandContext context, ICommandSender commandsender, List parameters) {
      Map opts = SamplerCommand.parseOptions(parameters, true);
      String action = ((String)parameters.get(0)).toLowerCase(Locale.ENGLISH);
      // A second show while a renderer is active does nothing, and so does hide with none active.
      // If both --cross and --beam are given, cross wins.
      if (action.equals("show") && activeRenderer == null) {
         int mode;
         if (opts.containsKey("cross")) {
            mode = OutlineMode.CROSS;
         } else if (opts.containsKey("beam")) {
            mode = OutlineMode.BEAM;
         } else {
            mode = OutlineMode.NONE;
         }

         activeRenderer = new RenderUpdatesRenderer(opts.containsKey("filter"), mode, opts.containsKey("ignorez"));
         ((RenderUpdatesRenderer)activeRenderer).start(commandsender);
      } else if (action.equals("hide") && activeRenderer != null) {
         ((RenderUpdatesRenderer)activeRenderer).stop(commandsender);
         activeRenderer = null;
      }

   }
}
