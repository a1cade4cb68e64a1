package sampler;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveAction;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Reads one region file and turns each valid chunk into a scan task, run in batches of
 * RegionScanner.chunkBatchSize so the fork/join pool gets work without holding every chunk of the
 * region at once.
 */
final class RegionChunkReader
   extends RecursiveAction
{
   private final FindContext context;
   private final Path regionFile;
   private final Integer dimension;
   private final int regionX;
   private final int regionZ;


   RegionChunkReader(FindContext context, Path regionFile, Integer dimension, int regionX, int regionZ)
   {
      this.context = context;
      this.regionFile = regionFile;
      this.dimension = dimension;
      this.regionX = regionX;
      this.regionZ = regionZ;
   }

   @Override
   protected final void compute()
   {
      try(final SeekableByteChannel regionChannel = Files.newByteChannel(this.regionFile))
      {
         // Header starts with 1024 ints: (position:3, size:1)
         // position is a sector offset that indicates the position of the chunk nbt data

         final ByteBuffer indexBuffer = RegionScanner.headerBuffer.get();
         // The header and chunk buffers are per-thread and reused across regions, so they must be
         // cleared before each use.
         indexBuffer.clear();

         final ByteBuffer chunkBuffer = RegionScanner.chunkBuffer.get();
         chunkBuffer.clear();

         // Read index
         readFully(regionChannel, indexBuffer, 0L);
         indexBuffer.flip();
         // The header holds 1024 big-endian ints, one per chunk slot in a 32x32 grid.
         final IntBuffer indices = indexBuffer.asIntBuffer();

         // Read chunks
         final List<ChunkScanTask> scanTasks = new ArrayList<>(RegionScanner.chunkBatchSize);
         for(int chunkOffset = 0; chunkOffset < 1024; chunkOffset++)
         {
            final int index = indices.get(chunkOffset);
            if(index == 0)
            {
               // Chunk not present in this region
               continue;
            }

            // Upper 24 bits give the starting sector and the low 8 bits the length, so 0x00000302
            // means sector 3, two sectors, bytes 12288 to 20479.
            final int sector = index >>> 8;
            final int sizeInSectors = index & 0xFF;
            final int sectorOffset = sector << 12; // sector * 4096 == sector << 12;
            final int chunkSize = sizeInSectors << 12; // sizeInSectors * 4096 == sizeInSectors << 12;

            // Sectors 0 and 1 hold the header itself, so real data starts at sector 2; the end
            // must also fit inside the file's whole sectors.
            if(sector < 2 || sector + sizeInSectors > regionChannel.size() / 4096)
            {
               // Invalid sector offset or size

               SamplerMod.logger.debug("sector out of bounds: " + sector + ", len " + sizeInSectors + " " +
                  "at location " + chunkOffset + " in region " + this.regionX + "/" + this.regionZ + ".");
               continue;
            }

            // Read chunk
            chunkBuffer.clear().limit(chunkSize);
            readFully(regionChannel, chunkBuffer, sectorOffset);
            chunkBuffer.flip();

            // Check chunk size
            final int size = chunkBuffer.getInt();
            // The first 4 bytes hold the payload length, which counts the compression byte and
            // must fit in the sectors read after that length field.
            if(size <= 0 || size > chunkSize - 4)
            {
               // Invalid chunk size

               SamplerMod.logger.debug("chunk size out of bounds: " + size + " " +
                  "at location " + chunkOffset + " in region " + this.regionX + "/" + this.regionZ + ".");
               continue;
            }
            // Capping the limit stops the decompressor from reading the padding at the end of the
            // last sector.
            chunkBuffer.limit(chunkBuffer.position() + size);

            // Read compression scheme
            final byte compression = chunkBuffer.get();
            InputStream is = new ByteBufferInputStream(chunkBuffer);

            InputStream dis = null;
            final NBTTagCompound nbt;
            // Corrupt compressed data skips only this chunk, and the stream is closed on every path.
            try
            {
               // 1 means GZip and 2 means zlib; any other value skips the chunk.
               if(compression == 1)
               {
                  dis = new GZIPInputStream(is);
               }
               else if(compression == 2)
               {
                  dis = new InflaterInputStream(is);
               }
               else
               {
                  SamplerMod.logger.debug("invalid chunk compression: " + compression + " " +
                     "at location " + chunkOffset + " in region " + this.regionX + "/" + this.regionZ + ".");
                  continue;
               }

               // Read chunk nbt
               nbt = CompressedStreamTools.func_74794_a(new DataInputStream(new BufferedInputStream(dis)));
            }
            catch(final IOException ex)
            {
               SamplerMod.logger.debug("corrupt chunk data: " + ex.getMessage() + " " +
                  "at location " + chunkOffset + " in region " + this.regionX + "/" + this.regionZ + ".");
               continue;
            }
            finally
            {
               if(dis != null)
               {
                  dis.close();
               }
            }

            // Clearing here readies the shared buffer for the next slot; after the skip paths above
            // the clear at the top of the next pass does it.
            chunkBuffer.clear();

            if(!nbt.func_150297_b("Level", 10) || !nbt.func_74775_l("Level").func_150297_b("Sections", 9))
            {
               SamplerMod.logger.debug("missing level or sections tags " +
                  "at location " + chunkOffset + " in region " + this.regionX + "/" + this.regionZ + ".");
               continue;
            }

            // validate chunk pos
            final int expectedChunkX = this.regionX << 5 | chunkOffset % 32;
            final int expectedChunkZ = this.regionZ << 5 | chunkOffset / 32;

            final NBTTagCompound level = nbt.func_74775_l("Level");
            final int chunkX = level.func_74762_e("xPos");
            final int chunkZ = level.func_74762_e("zPos");

            if(expectedChunkX != chunkX || expectedChunkZ != chunkZ)
            {
               SamplerMod.logger.debug("invalid chunk position: " + chunkX + "/" + chunkZ + " " +
                  "at location " + chunkOffset + " in region " + this.regionX + "/" + this.regionZ + ".");
               continue;
            }

            // create scan task
            scanTasks.add(new ChunkScanTask(this.context, level, this.dimension));
            // A full batch is run and cleared before more chunks are parsed, which caps how many
            // parsed chunks are held at once.
            if(scanTasks.size() == RegionScanner.chunkBatchSize)
            {
               invokeAll(scanTasks);
               scanTasks.clear();
            }
         } // end chunk loop

         if(!scanTasks.isEmpty())
         {
            invokeAll(scanTasks);
         }

      } // end region channel
      catch(final IOException ex)
      {
         SamplerMod.logger.warn("io exception while processing " + this.regionFile, ex);
      }
      catch(final RuntimeException ex)
      {
         // Runtime errors go to the shared context rather than stopping the whole scan; other
         // Throwables are logged and rethrown.
         this.context.reportError(ex.getMessage());
      }
      catch(final Throwable t)
      {
         SamplerMod.logger.warn("Error processing " + this.regionFile + ".", t);
         throw t;
      }

   }

   /**
    * Positions the channel absolutely and loops because one read may fill only part of the buffer;
    * EOF before the buffer is full throws EOFException.
    */
   private static void readFully(final SeekableByteChannel channel, final ByteBuffer buffer, final long filePos) throws IOException
   {
      channel.position(filePos);

      while(buffer.hasRemaining())
      {
         if(channel.read(buffer) == -1)
         {
            throw new EOFException();
         }
      }
   }
}
