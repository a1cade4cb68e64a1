/*
 * Writes a heap dump through the reflected diagnostic method held by ReflectionUtil and checks
 * that the output file exists and is readable. When requested, it gzips the dump with periodic
 * progress reports and then hands the result to a FileUploader. Each status and failure goes to
 * the command sender through MessageQueue for the recorded side. Any failure ends the run before
 * the later steps. The final message and the upload use the compressed file when compression was
 * on, otherwise the raw .hprof.
 */
package sampler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import net.minecraft.command.ICommandSender;
import net.minecraftforge.fml.relauncher.Side;

final class HeapdumpTask
   implements Runnable
{
   private final ICommandSender sender;
   private final Side side;
   private final File hprofFile;
   private final File compressedFile;
   private final boolean compress;
   private final boolean download;

   HeapdumpTask(final ICommandSender sender,
                final Side side,
                final File hprofFile,
                final File compressedFile,
                final boolean compress,
                final boolean download)
   {
      this.sender = sender;
      this.side = side;
      this.hprofFile = hprofFile;
      this.compressedFile = compressedFile;
      this.compress = compress;
      this.download = download;
   }

   @Override
   public final void run()
   {
      MessageQueue.sendMessage(this.sender, "Creating heap dump...", this.side);

      try
      {
         final File f = this.hprofFile;
         // prepare() runs first so that dumpMethod and diagnosticBean are ready. Any exception
         // from either call, including reflection wrappers, aborts with its message.
         ReflectionUtil.prepare();
         ReflectionUtil.dumpMethod.invoke(ReflectionUtil.diagnosticBean, new Object[]{f.getAbsolutePath(), Boolean.valueOf(true)});
      }
      catch(final Exception e)
      {
         MessageQueue.sendMessage(this.sender, "Heapdump failed: " + e.getMessage() + ".", this.side);
         return;
      }

      // The dump call can return without leaving a readable regular file, so the output is checked
      // before compressing or reporting.
      if(!this.hprofFile.exists() || this.hprofFile.isDirectory() || !this.hprofFile.canRead())
      {
         MessageQueue.sendMessage(this.sender, "Heapdump failed: No output file created.", this.side);
         return;
      }

      if(this.compress)
      {
         MessageQueue.sendMessage(this.sender, "Compressing heap dump (" + SamplerUtil.formatBytes(this.hprofFile.length()) + ")...", this.side);

         FileInputStream input = null;
         FileOutputStream output = null;

         try
         {
            long sinceLastUpdate = System.nanoTime();
            long bytesWritten = 0L;

            // The 64 KiB read buffer matches the size of the gzip stream's own buffer.
            final byte[] buffer = new byte[65536];
            input = new FileInputStream(this.hprofFile);
            output = new FileOutputStream(this.compressedFile);
            final GZIPOutputStream gzip = new GZIPOutputStream(output, 65536);

            int bytesRead;
            while((bytesRead = input.read(buffer)) > 0)
            {
               gzip.write(buffer, 0, bytesRead);
               bytesWritten += bytesRead;

               final long now = System.nanoTime();
               // Progress is reported at most once per five seconds of nanoTime, counted from the
               // start of compression.
               if(now - sinceLastUpdate >= 5000000000L) // 5 sec
               {
                  sinceLastUpdate = now;
                  // bytesWritten counts uncompressed input bytes, so this is the share of the
                  // source consumed. For example, 1,073,741,824 of 4,294,967,296 bytes prints
                  // 25.0%.
                  final double progress = 100.0d * bytesWritten / this.hprofFile.length();
                  MessageQueue.sendMessage(this.sender, String.format("Progress: %.1f%%", progress), this.side);
               }
            }

            // Closing the gzip stream writes its trailer and closes output. The uncompressed dump
            // is deleted only after that succeeds, so a failed compression keeps the original
            // file.
            gzip.close();
            this.hprofFile.delete(); // Delete the uncompressed file
         }
         catch(final IOException e)
         {
            MessageQueue.sendMessage(this.sender, "Compress failed: " + e.getMessage() + ".", this.side);
            return;
         }
         finally
         {
            // Both raw streams are closed on every path, including after an IOException, and
            // errors from closing are ignored.
            if(input != null)
            {
               try
               {
                  input.close();
               }
               catch(final IOException e)
               {
               }
            }

            if(output != null)
            {
               try
               {
                  output.close();
               }
               catch(final IOException e)
               {
               }
            }
         }

         MessageQueue.sendMessage(this.sender, "Heapdump successfully created at " + this.compressedFile + " (" + SamplerUtil.formatBytes(this.compressedFile.length()) + ").", this.side);
      }
      else
      {
         MessageQueue.sendMessage(this.sender, "Heapdump successfully created at " + this.hprofFile + " (" + SamplerUtil.formatBytes(this.hprofFile.length()) + ").", this.side);
      }

      // The upload starts only after the success message and uses the same file that message
      // named.
      if(this.download)
      {
         FileUploader uploader = new FileUploader(this.sender, this.compress ? this.compressedFile : this.hprofFile);
         uploader.start();
      }
   }
}
