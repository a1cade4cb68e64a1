/*
 * Defines the loads subcommand, which is restricted because canBeUsedByAll is false. It turns
 * world and chunk load logging on or off by creating or dropping a single LoadEventListener.
 */
package sampler;

import java.util.List;
import java.util.Locale;

import net.minecraft.command.ICommandSender;

public final class LoadsCommand
   extends SamplerCommand
{
   /**
    * Non-null exactly while this command has a listener registered on the event bus; it is the
    * only record of that registration.
    */
   private LoadEventListener listener;

   @Override
   public final String getName()
   {
      return "loads";
   }

   @Override
   public final String getUsage()
   {
      return "show|hide";
   }

   @Override
   public final boolean canBeUsedByAll()
   {
      return false;
   }

   @Override
   public final boolean acceptsArgs(final List list)
   {
      if(list.size() != 1)
      {
         return false;
      }

      // The action is matched without regard to case. Locale.ENGLISH keeps lowercasing stable
      // under locales such as Turkish, where 'I' would not become 'i'.
      final String action = ((String)list.get(0)).toLowerCase(Locale.ENGLISH);

      if(!action.equals("show") && !action.equals("hide"))
      {
         return false;
      }

      return true;
   }

   @Override
   public final void execute(final CommandContext context, final ICommandSender sender, final List list)
   {
      final String action = ((String)list.get(0)).toLowerCase(Locale.ENGLISH);

      // A repeated show or hide does nothing, so the listener is never registered twice or
      // unregistered when absent.
      if(action.equals("show") && this.listener == null)
      {
         this.listener = new LoadEventListener();
         this.listener.show(sender);
      }
      else if(action.equals("hide") && this.listener != null)
      {
         this.listener.hide(sender);
         this.listener = null;
      }
   }
}
