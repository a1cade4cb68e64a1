/*
 * Scans one region directory: it keeps readable files larger than 8192 bytes whose names match the
 * region pattern, reads X and Z from the name, and runs one RegionChunkReader per file through
 * invokeAll. After all readers finish it decrements the shared pending counter and reports
 * progress; the task that brings the counter to 0 prints any per-chunk counts, largest first,
 * followed by the total match count.
 */
package sampler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RecursiveAction;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

final class RegionScanTask extends RecursiveAction {

    private final FindContext context;
    private final File directory;
    private final Integer dimension;
    
    RegionScanTask(FindContext context, File directory, Integer dimension) {
        this.context = context;
        this.directory = directory;
        this.dimension = dimension;
    }

    protected final void compute() {

        try {

            final String worldName = directory.getParentFile().getName();

            context.sendMessage("Scanning " + worldName + " (dimension " + dimension + ")...");

            File files[];
            int i;
            File file;
            final List regions = new ArrayList();
            Matcher matcher;
            int x;
            int z;
            for (files = directory.listFiles(), i = 0; i < files.length; i++) {

                // Directories, unreadable files and files of 8192 bytes or less are skipped before
                // the name is examined.
                if ((file = files[i]).isDirectory() || !file.canRead() || file.length() <= 8192)
                    continue;

                // identify file by name

                if ((matcher = FindCommand.regionFilePattern.matcher(file.getName())).matches()) {

                    // Pattern groups 1 and 2 supply the region X and Z coordinates.
                    x = Integer.valueOf(matcher.group(1));
                    z = Integer.valueOf(matcher.group(2));

                    regions.add(new RegionChunkReader(context, file.toPath(), dimension, x, z));
                }
            }

            // Blocks until every reader in this directory completes, so its matches are counted
            // before the directory is marked done.
            invokeAll(regions);

            // decrementAndGet gives each task a distinct value, so exactly one sees 0. For
            // example, with totalDirectories 3, the second finisher reports "2 / 3".
            int pending = context.pendingTasks.decrementAndGet();

            context.sendMessage("Scan of " + worldName + " finished (" + (context.totalDirectories - pending) + " / " + context.totalDirectories + ").");

            // possibly end of chunk scan

            if (pending == 0) {

                // display any chunk count

                if (context.chunkCounts != null) {

                    // Entries are copied into a list to sort them; CountComparator puts the
                    // highest counts first.
                    List entries = new ArrayList(context.chunkCounts.entrySet());
                    Collections.sort(entries, new CountComparator());

                    for (Object obj : entries) {

                        Map.Entry pair = (Map.Entry) obj;
                        ChunkKey key = (ChunkKey) pair.getKey();

                        context.sendMessage("Dim " + key.dimension + ", chunk " + key.chunkX + " / " + key.chunkZ + ": "
                                + ((AtomicInteger) pair.getValue()).get());
                    }
                }

                // One match gets singular wording.
                if (context.matchCount.get() == 1)
                    context.sendMessage("Found 1 match.");
                else
                    context.sendMessage("Found " + context.matchCount.get() + " matches.");
            }

        } catch (Throwable e) {

            // Logged, then rethrown so the failure still reaches whoever joins the task.
            SamplerMod.logger.warn("Find failed.", e);
            throw e;
        }
    }
}
