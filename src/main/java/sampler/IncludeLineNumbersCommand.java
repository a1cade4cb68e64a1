/*
 * Shows, or sets and then shows, whether sampled stack methods include line numbers; with no
 * argument it only reports the current setting.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;

public final class IncludeLineNumbersCommand
   extends SamplerCommand
{
   @Override
   public final String getName()
   {
      return "includelinenumbers";
   }

   @Override
   public final String getUsage()
   {
      return "[yes/no]";
   }

   @Override
   public final boolean acceptsArgs(final List list)
   {
      return list.size() <= 1;
   }

   @Override
   public final void execute(final CommandContext context, final ICommandSender sender, final List list)
   {
      if(list.size() == 1)
      {
         // The sampler is reset before the flag changes, and the new flag takes effect only after
         // that call.
         SamplerMod.sampler.reset();
         // Any value other than yes, in any letter case, turns line numbers off; for example, "no"
         // and "true" both exclude them.
         StackMethod.includeLineNumbers = ((String)list.get(0)).equalsIgnoreCase("yes");
      }

      if(StackMethod.includeLineNumbers)
      {
         sendMessage(sender, "Line numbers are included.");
      }
      else
      {
         sendMessage(sender, "Line numbers are excluded.");
      }
   }
}
