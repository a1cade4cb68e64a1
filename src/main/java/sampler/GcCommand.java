/*
 * Defines the argument-less gc subcommand, which hands a GcTask to a daemon thread so the two
 * collections and the pause between them run off the caller's thread.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

public final class GcCommand
   extends SamplerCommand
{
   @Override
   public final String getName()
   {
      return "gc";
   }

   @Override
   public final boolean acceptsArgs(final List list)
   {
      return list.isEmpty();
   }

   @Override
   public final void execute(final CommandContext context, final ICommandSender sender, final List list)
   {
      final GcTask task = new GcTask(sender, SamplerUtil.getSide());
      SamplerUtil.startDaemonThread(task, "sampler gc thread");
   }
}
