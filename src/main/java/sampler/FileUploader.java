/*
 * Sends a readable file to a permitted server-side player as a chunked transfer over the embedded
 * packet channel, on a daemon thread created by start. Per-player permission sets live in a static
 * synchronized weak map filled by setPermissions and checked by the constructor and by
 * runDownload. runDownload tries the compressed embedded transfer first and falls back to the
 * uncompressed one, then reports throughput and deletes the file after success. sendEmbedded
 * streams chunks, throttles itself through pendingChunks under the uploader's own monitor, and
 * finishes with a completion packet.
 */
package sampler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.CRC32;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Sends a file to a player in chunks over the embedded channel.
 * <p>
 * Sending is done by a background thread, which reports status to the player before, during and after.
 */
public final class FileUploader {
    
    /**
     * True when the sender is a server-side player with a non-empty permission set.
     */
    public static boolean hasPermission(ICommandSender sender) {
        return isPermitted(sender, Permission.Any);
    }
 
    /**
     * Permission.Any matches any non-empty set; every other type must be in the set. Example: with
     * {Embedded}, Any and Embedded pass but EmbeddedOld fails, and a player missing from the map
     * fails everything.
     */
    private static boolean isPermitted(ICommandSender sender, Permission type) {
        // only a server-side player; the answer must not depend on which thread asks
        if (!(sender instanceof EntityPlayerMP))
            return false;
        
        Set allowed;
        if ((allowed = (Set) permissions.get(sender)) == null)
            return false;
        
        return (type == Permission.Any && !allowed.isEmpty()) || allowed.contains(type);
    }
    
    public static void setPermissions(EntityPlayer player, Set permissions) {
        FileUploader.permissions.put(player, permissions);
    }

    /**
     * Weak keys let a player's entry disappear once the player object is no longer strongly
     * reachable; the synchronized wrapper covers writes from setPermissions racing reads on
     * download threads.
     */
    private static final Map permissions = Collections.synchronizedMap(new WeakHashMap());
    
    final EntityPlayerMP player;
    final File file;

    /**
     * Throws IllegalArgumentException for an unpermitted sender or unreadable file; since
     * isPermitted passes only EntityPlayerMP, the cast below cannot fail.
     */
    public FileUploader(ICommandSender sender, File file) {

        if (!isPermitted(sender, Permission.Any))
            throw new IllegalArgumentException("target is not suitable");
        if (!file.canRead())
            throw new IllegalArgumentException("can't read file");
        
        this.player = (EntityPlayerMP) sender;
        this.file = file;
    }

    public final void start() {
        Thread thread = new DownloadRunner(this);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Guarded by this object's monitor: raised once per sendChunk call, and the sending loop
     * blocks while it is 5 or more.
     */
    int pendingChunks;

    
    /**
     * Returns true only after every chunk and the completion packet were handed off; compress is
     * passed to beginTransfer and selects the long completion form.
     */
    private boolean sendEmbedded(boolean compress) {
        
            sendMessage("Using embedded download method.");

            final String size = SamplerUtil.formatBytes(file.length());
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                int id;

                // A transfer id of 0 means the transfer could not be opened.
                if (0 == (id = SamplerMod.syncSender.beginTransfer(player, file.getName(), compress))) {

                    sendMessage("Init send failed.");
                    return false;
                }

                CRC32 crc = new CRC32();
                long lastReport = System.nanoTime();
                long sent = 0;
                int chunkSize;
                while (true) {

                    // sendChunk returns 0 on failure, -1 at end of file, otherwise the bytes
                    // queued, reading up to 32000 bytes and updating crc for the completion
                    // packet.
                    if (0 == (chunkSize = SamplerMod.syncSender.sendChunk(player, id, in, crc, 32 * 1000, new ProgressListener(this)))) {

                        sendMessage("Chunk send failed.");
                        return false;
                    }

                    // could be -1 at end
                    if (chunkSize > 0)
                        sent += chunkSize;

                    long nanos = System.nanoTime();
                    // Progress is reported at most once per 5 seconds (5,000,000,000 ns).
                    if (nanos - lastReport >= 5000000000L) {

                        lastReport = nanos;

                        sendMessage("Queued " + SamplerUtil.formatBytes(sent) + " / " + size + ".");
                    }

                    // back-pressure
                    synchronized (this) {
                        // The final -1 round also counts and may wait before the loop breaks.
                        pendingChunks += 1;
                        while (pendingChunks >= 5) {
                            wait();
                        }
                    }

                    if (chunkSize == -1)
                        break;
                }

                // completion packet: type 3, transfer id, then length (and checksum in the long form)
                assert SamplerUtil.getEffectiveSide().isServer();
                // Sized for the long form: 1 type byte, 4 id, 8 length, 4 checksum = 17; the short
                // form writes 9, and flip limits the packet to what was written.
                ByteBuffer buffer = ByteBuffer.allocate(17);
                buffer.put((byte) 3);
                buffer.putInt(id);
                if (compress) {
                    buffer.putLong(file.length());
                    buffer.putInt((int) crc.getValue());
                } else {
                    // The short form stores the length as an int, so sizes past Integer.MAX_VALUE
                    // wrap.
                    buffer.putInt((int) file.length());
                }
                buffer.flip();
                FMLProxyPacket packet = SamplerMod.syncSender.createPacket(buffer);
                if (!ChunkSender.sendTo(packet, player, null)) {
                    return false;
                }

                return true;

            } catch (IOException e) {

                sendMessage("File read failed, " + e.getMessage() + ".");
                return false;

            } catch (InterruptedException ignored) {
                // Interruption while waiting ends the transfer without a message to the player.
                return false;
                
            } finally {
                // The stream is closed on every exit path; a failing close is ignored so it cannot
                // replace the result.
                try {
                    if (in != null)
                        in.close();
                } catch (IOException ignored) {
                }
            }
        }
    
    private void sendMessage(final String message) {
        MessageQueue.sendMessage(player, message, Side.SERVER);
    }

    // body of the download thread
    static void runDownload(FileUploader uploader) {
        // Rate is length times 1e9 over elapsed nanoseconds; e.g. 2,000,000 bytes in 500,000,000
        // ns reports 4,000,000 bytes per second.
        boolean sent = false;
        long length = uploader.file.length();
        long start = System.nanoTime();
        uploader.sendMessage("Starting download, " + SamplerUtil.formatBytes(length) + ".");
        if (length >= 1000000L) {
            isPermitted(uploader.player, Permission.TcpSocket);
        }
        if (isPermitted(uploader.player, Permission.Embedded)) {
            sent = uploader.sendEmbedded(true);
        }
        if (!sent && isPermitted(uploader.player, Permission.EmbeddedOld)) {
            sent = uploader.sendEmbedded(false);
        }
        if (sent) {
            uploader.sendMessage("Download queueing finished, "
                    + SamplerUtil.formatBytes(length * 1000000000L / (System.nanoTime() - start)) + "/s.");
        } else {
            uploader.sendMessage("Download failed.");
        }
        // The file is deleted only once it was sent; after a failed download it stays.
        if (sent) {
            uploader.file.delete();
        }
    }
}
