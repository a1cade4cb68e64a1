/*
 * Asks the JVM for a garbage collection twice with a half-second pause in between. It reports the
 * start and the finish to the command sender through MessageQueue, for the side recorded at
 * construction.
 */
package sampler;

import net.minecraft.command.ICommandSender;
import net.minecraftforge.fml.relauncher.Side;

final class GcTask
   implements Runnable
{
   private final ICommandSender sender;
   private final Side side;

   GcTask(final ICommandSender sender, final Side side)
   {
      this.sender = sender;
      this.side = side;
   }

   @Override
   public final void run()
   {
      MessageQueue.sendMessage(this.sender, "Starting GC...", this.side);

      System.gc();
      try
      {
         Thread.sleep(500);
      }
      catch(InterruptedException e)
      {
      }
      System.gc();

      MessageQueue.sendMessage(this.sender, "GC finished.", this.side);
   }
}
