/*
 * Parses the heapdump subcommand: one filename plus optional compress and download flags. It
 * checks download permission, resolves a .hprof target and, when compressing, a .hprof.gz target
 * from the same name. It then starts a HeapdumpTask on a daemon thread. A target that can't be
 * resolved is reported to the sender and nothing is started.
 */
package sampler;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;

public final class HeapdumpCommand
   extends SamplerCommand
{
   @Override
   public final String getName()
   {
      return "heapdump";
   }

   @Override
   public final String getUsage()
   {
      return "<filename> [--compress] [--download]";
   }

   @Override
   public final boolean acceptsArgs(final List list)
   {
      return validateArgs(list, 1, 1, "compress", "download");
   }

   @Override
   public final void execute(final CommandContext context, final ICommandSender sender, final List list)
   {
      final Map options = parseOptions(list, true);
      final boolean compress = options.containsKey("compress");
      final boolean download = options.containsKey("download");

      // Permission is checked before any file is resolved, so a refused download stops the command
      // before any dump work begins.
      if(download && !FileUploader.hasPermission(sender))
      {
         throw new CommandException("download is unavailable");
      }

      // Both targets come from the same base name with different extensions; a null result is
      // reported below as unwritable.
      final File dumpFile = SamplerUtil.resolveFile((String)list.get(0), "hprof");
      final File compressedDumpFile = compress ? SamplerUtil.resolveFile((String)list.get(0), "hprof.gz") : null;

      if(dumpFile == null)
      {
         sendMessage(sender, "The file " + list.get(0) + " can't be written.");
         return;
      }

      // Checked only when compressing, because compressedDumpFile is also null whenever compress
      // is off.
      if(compressedDumpFile == null && compress)
      {
         sendMessage(sender, "The file " + list.get(0) + " can't be written.");
         return;
      }

      final HeapdumpTask task = new HeapdumpTask(sender, SamplerUtil.getSide(), dumpFile, compressedDumpFile, compress, download);
      SamplerUtil.startDaemonThread(task, "sampler heapdump thread");
   }
}
