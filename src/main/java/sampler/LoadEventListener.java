/*
 * While registered on the Forge event bus, logs each world load with its stack trace and each
 * chunk load with a guessed cause. Worlds whose field_72995_K flag is set are skipped. The cause
 * comes from matching stack frames against ChunkLoadCause.classTable. Unless the cause is
 * summary-only, the frames from just past the last matched frame up to the server tick method are
 * logged. show and hide add this instance to the bus and remove it.
 */
package sampler;

import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.message.StringFormattedMessage;

public final class LoadEventListener
{
   public final void show(final ICommandSender sender)
   {
      MinecraftForge.EVENT_BUS.register(this);
      SamplerCommand.sendMessage(sender, "Showing World+Chunk loads.");
   }

   public final void hide(final ICommandSender sender)
   {
      MinecraftForge.EVENT_BUS.unregister(this);
      SamplerCommand.sendMessage(sender, "Hiding World+Chunk loads.");
   }

   @SubscribeEvent
   public final void onWorldLoad(final WorldEvent.Load ev)
   {
      if(ev.getWorld().field_72995_K)
      {
         return;
      }

      // The new Throwable is passed only so that the logger prints the current stack with the
      // message.
      SamplerMod.logger.info(new StringFormattedMessage("World load detected, dim %d.", ev.getWorld().field_73011_w.getDimension()), new Throwable());
   }

   @SubscribeEvent
   public final void onChunkLoad(final ChunkEvent.Load ev)
   {
      if(ev.getWorld().field_72995_K)
      {
         return;
      }

      // Index 0 of the captured trace is this method, and higher indices are its callers.
      final StackTraceElement[] stackTrace = new Throwable().getStackTrace();

      ChunkLoadCause cause = ChunkLoadCause.Unknown;

      // u is the index just past the frame that set the current cause, and it is where the logged
      // trace starts; it stays 0 when nothing matches.
      int u = 0;
      putStackLoop: for(int i = 0; i < stackTrace.length; i++)
      {
         final StackTraceElement el = stackTrace[i];

         final String className = el.getClassName();
         final List<ChunkLoadCause> list = ChunkLoadCause.classTable.lookup(className, false);
         if(list == null)
         {
            continue;
         }

         for(final ChunkLoadCause candidate : list)
         {
            // A candidate matches when the frame's method equals either its methodName or its
            // altMethodName. Only the first matching candidate in a class's list is weighed.
            if(!candidate.methodName.equals(el.getMethodName()) && !candidate.altMethodName.equals(el.getMethodName()))
            {
               continue;
            }

            // A higher-priority candidate replaces the cause. One of equal priority replaces it
            // only if it is the same cause on the frame directly after the previous match, which
            // moves u through consecutive frames of one cause. Any other matching candidate stops
            // the whole scan.
            if(candidate.priority >= cause.priority && (candidate.priority != cause.priority || candidate == cause && i == u))
            {
               cause = candidate;
               u = i + 1;
               break;
            }

            break putStackLoop;
         }
      }

      // Summary-only causes log one line with dimension and chunk position but no frames.
      if(cause.summaryOnly)
      {
         SamplerMod.logger.info(String.format("Chunk load detected, cause: %s, dim %d, pos %d/%d.", cause.label, ev.getWorld().field_73011_w.getDimension(), ev.getChunk().field_76635_g, ev.getChunk().field_76647_h));
         return;
      }

      final StringBuilder sb = new StringBuilder();
      // Frames are added from u onward and tab-indented like a Java trace. The loop stops at the
      // server tick method under either of its two names, so the frames above it are left out.
      for(int i = u; i < stackTrace.length; i++)
      {
         final StackTraceElement el = stackTrace[i];
         if(el.getClassName().equals("net.minecraft.server.MinecraftServer") && (el.getMethodName().equals("updateTimeLightAndEntities") || el.getMethodName().equals("func_71190_q")))
         {
            break;
         }

         if(sb.length() > 0)
         {
            sb.append(System.lineSeparator());
         }
         sb.append("\tat ");
         sb.append(el.toString());
      }

      SamplerMod.logger.info(String.format("Chunk load detected, cause: %s, dim %d, pos %d/%d.%n%s", cause.label, ev.getWorld().field_73011_w.getDimension(), ev.getChunk().field_76635_g, ev.getChunk().field_76647_h, sb.toString()));
   }
}
