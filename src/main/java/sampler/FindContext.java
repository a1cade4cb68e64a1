/*
 * Holds the shared state of one find run across its region scan tasks: search parameters, a
 * countdown of unfinished directories, the total match count, optional per-chunk counts and, for
 * block targets, a set of matching block ids. Messages go back to the requesting sender on the
 * server side, and the context owns the ForkJoinPool that runs the scan.
 */
package sampler;

import java.util.BitSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraftforge.fml.relauncher.Side;

final class FindContext {

    FindContext(ICommandSender sender, Class targetClass, int meta, String nbtKey, boolean countOnly, boolean byChunk, int totalDirectories) {

        this.sender = sender;
        this.targetClass = targetClass;
        this.meta = meta;
        this.nbtKey = nbtKey;
        this.countOnly = countOnly;
        this.totalDirectories = totalDirectories;

        // Starts at the directory count; each RegionScanTask decrements it once, and the task
        // reaching 0 prints the final summary.
        this.pendingTasks = new AtomicInteger(totalDirectories);
        // Null unless counting by chunk; RegionScanTask checks for null before printing per-chunk
        // results.
        this.chunkCounts = byChunk ? new ConcurrentHashMap() : null;

        // for a block target, collect the ids of all registered blocks that are instances of the target class

        if (Block.class.isAssignableFrom(targetClass)) {

            // 512 is only an initial size; BitSet grows for higher ids.
            this.blockIds = new BitSet(512);

            for (Block block : (Iterable<Block>) Block.field_149771_c) {

                if (!targetClass.isInstance(block))
                    continue;

                int id;
                // A negative id aborts construction with IllegalStateException instead of being
                // silently skipped.
                if ((id = Block.field_149771_c.func_148757_b(block)) < 0)
                    throw new IllegalStateException("Invalid block id " + id + " for " + block);

                this.blockIds.set(id);
            }

        } else {

            // Null marks a non-block target.
            this.blockIds = null;
        }
    }

    final void sendMessage(String message) {

        MessageQueue.sendMessage(sender, message, side);
    }

    final void reportError(String message) {

        sendMessage("Find error: " + message);
    }

    /**
     * Shared by all contexts so scan thread names stay distinct across runs.
     */
    final static AtomicInteger threadCounter = new AtomicInteger();

    private ICommandSender sender;
    private Side side = Side.SERVER;

    final Class targetClass;
    final int meta;
    final String nbtKey;

    final boolean countOnly;
    final int totalDirectories;
    
    final AtomicInteger pendingTasks;
    final ConcurrentMap chunkCounts;
    final AtomicLong matchCount = new AtomicLong();
    final BitSet blockIds;

    // worker threads run at minimum priority
    final ForkJoinPool pool = new ForkJoinPool(FindCommand.findThreads, new ScanThreadFactory(), null, true);
}
