/*
 * Scans one saved chunk's NBT as a fork/join action and forks no subtasks. The kind of the target
 * class picks one branch: tile entities, entities or block sections; any other class matches
 * nothing. Each match goes to the per-chunk counters when chunkCounts is set, otherwise to a chat
 * message unless countOnly is set, and always to matchCount. The context may be shared with tasks
 * running in parallel, so its counts are changed only through atomic integers and putIfAbsent.
 */
package sampler;

import java.util.concurrent.RecursiveAction;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.block.Block;
import net.minecraft.command.CommandException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;

/**
 * Scans one chunk's NBT for the context's target class. It reports each match, counts matches per
 * chunk, or only totals them.
 */
final class ChunkScanTask extends RecursiveAction {

    /**
     * Holds the target class, the filters and the result sinks; its counters are atomic, so
     * parallel tasks can add to them.
     */
    private final FindContext context;
    private final NBTTagCompound chunkTag;
    /**
     * Used only in chunk keys and match messages; nothing in the chunk's NBT is read to find it.
     */
    private final Integer dimension;
    
    ChunkScanTask(FindContext context, NBTTagCompound chunkTag, Integer dimension) {
        this.context = context;
        this.chunkTag = chunkTag;
        this.dimension = dimension;
    }

    /**
     * Tile entity targets are tested first, then entities, then blocks.
     */
    protected final void compute() {

        if (TileEntity.class.isAssignableFrom(context.targetClass)) {

            // scan for tile entities

            NBTTagList list = chunkTag.func_150295_c("TileEntities", 10);
            for (int i = 0; i < list.func_74745_c(); i += 1) {

                NBTTagCompound teTag = (NBTTagCompound) list.func_150305_b(i);

                // An id missing from FindCommand.tileEntityClasses gives null, which matches
                // rejects, so unknown tile entities are skipped.
                Class teClass = (Class) FindCommand.tileEntityClasses.get(teTag.func_74779_i("id"));
                if (matches(teClass, teTag)) {
    
                    // Tile entities store whole block coordinates, so the shift below needs no
                    // flooring, unlike the entity branch.
                    int x = teTag.func_74762_e("x");
                    int y = teTag.func_74762_e("y");
                    int z = teTag.func_74762_e("z");
                    
                    if (context.chunkCounts != null) {
                    
                        // An arithmetic shift floors, so x = -1 gives chunk -1 and x = 17 gives
                        // chunk 1.
                        ChunkKey key = new ChunkKey(dimension, x >> 4, z >> 4);
                        AtomicInteger count;
                        // Several workers race here. If putIfAbsent returns another thread's
                        // counter, that counter is incremented instead, so no match is lost.
                        if ((count = (AtomicInteger) context.chunkCounts.get(key)) != null) {
                            count.incrementAndGet();
                        } else {
                            // Starting at 1 means the thread whose insert wins has already counted
                            // its own match.
                            count = new AtomicInteger(1);                                    
                            if ((count = (AtomicInteger) context.chunkCounts.putIfAbsent(key, count)) != null) {
                                count.incrementAndGet();                                        
                            }
                        }
                        
                    } else if (!context.countOnly) {
    
                        // Listing mode applies only when neither chunkCounts nor countOnly is set.
                        context.sendMessage(FindCommand.formatTileEntityMatch(dimension, x, y, z, teClass));
                    }
                    // The total is counted in every mode.
                    context.matchCount.incrementAndGet();
                }
            }
        
        } else if (Entity.class.isAssignableFrom(context.targetClass)) {

            // scan for entities

            NBTTagList list = chunkTag.func_150295_c("Entities", 10);
            for (int i = 0; i < list.func_74745_c(); i += 1) {

                NBTTagCompound entityTag = (NBTTagCompound) list.func_150305_b(i);

                // Entity ids resolve through EntityList.field_75625_b. As with tile entities, an
                // id that is not found gives null and is skipped.
                Class entityClass = (Class) EntityList.field_75625_b.get(entityTag.func_74779_i("id"));
                if (matches(entityClass, entityTag)) {
    
                    // Pos holds the position as doubles, so it is floored below before it becomes
                    // a chunk key.
                    NBTTagList posTag = entityTag.func_150295_c("Pos", 6);
                    double x = posTag.func_150309_d(0);
                    double y = posTag.func_150309_d(1);
                    double z = posTag.func_150309_d(2);
    
                    if (context.chunkCounts != null) {
                        
                        // Floor before shifting, so x = -0.5 becomes -1 and lands in chunk -1, not
                        // chunk 0.
                        ChunkKey key = new ChunkKey(dimension, MathUtil.floor(x) >> 4, MathUtil.floor(z) >> 4);
                        AtomicInteger count;
                        // Same get-then-putIfAbsent counting as the tile entity branch, so racing
                        // workers still add each match once.
                        if ((count = (AtomicInteger) context.chunkCounts.get(key)) != null) {
                            count.incrementAndGet();
                        } else {
                            count = new AtomicInteger(1);                                    
                            if ((count = (AtomicInteger) context.chunkCounts.putIfAbsent(key, count)) != null) {
                                count.incrementAndGet();                                        
                            }
                        }
                        
                    } else if (!context.countOnly) {
                        context.sendMessage(FindCommand.formatEntityMatch(dimension, x, y, z, entityClass));
                    }
                    context.matchCount.incrementAndGet();
                }
            }
        
        } else {

            // scan for blocks

            if (Block.class.isAssignableFrom(context.targetClass)) {

                // Chunk coordinate to block origin. For example, xPos -2 gives block x -32.
                int cx = chunkTag.func_74762_e("xPos") << 4;
                // The block branch runs only for Block targets, and every match inside one call
                // lands in this chunk.
                int cz = chunkTag.func_74762_e("zPos") << 4;

                int sy;
                int id;
                int meta;

                int x;
                int y;
                int z;
                byte[] lowIds;
                byte[] highIds;
                byte[] metas;

                NBTTagCompound sectionTag;
                // Each section is a 16-block-tall cube of the chunk, placed by its Y tag.
                NBTTagList list = chunkTag.func_150295_c("Sections", 10);
                for (int i = 0; i < list.func_74745_c(); i++) {

                    sectionTag = (NBTTagCompound) list.func_150305_b(i);

                    // Section base height. For example, Y = 3 gives y = 48.
                    sy = sectionTag.func_74771_c("Y") << 4;

                    lowIds = sectionTag.func_74770_j("Blocks");
                    // Add is optional. When it is missing, highIds is null, which selects the
                    // cheaper loop with 8-bit ids.
                    highIds = sectionTag.func_150297_b("Add", 7) ? sectionTag.func_74770_j("Add") : null;
                    metas = sectionTag.func_74770_j("Data");
                    // 4096 = 16*16*16 one-byte ids. The 2048-byte arrays hold one 4-bit value per
                    // block. A malformed section is logged and skipped, and the rest are still
                    // scanned.
                    if (lowIds.length != 4096 || (highIds != null && highIds.length != 2048) || metas.length != 2048) {

                        SamplerMod.logger.debug("invalid id/meta array lengths.");
                        continue;
                    }

                    // Without Add, ids are limited to 0..255.
                    if (highIds == null) {

                        // All 4096 positions are visited. The bit-set id test runs before meta is
                        // decoded, so rejected blocks cost one lookup.
                        for (int idIndex = 0; idIndex < lowIds.length; idIndex += 1) {

                            // Masking undoes Java's signed byte, so a stored byte of -1 reads as
                            // id 255.
                            id = lowIds[idIndex] & 0xff;
                            // blockIds has a bit set for each id that counts as the target. Two
                            // blocks share each Data byte, even indices in the low nibble and odd
                            // indices in the high one; for example, index 5 reads metas[2] shifted
                            // right by 4.
                            if (!context.blockIds.get(id))
                                continue;
                            
                            // nibble array trickery
                            meta = (metas[idIndex / 2] >> (4 * (idIndex & 1))) & 0xf;
                            // MIN_VALUE means any meta matches.
                            if (context.meta == Integer.MIN_VALUE || meta == context.meta) {

                                // The index is laid out as y<<8 | z<<4 | x. For example, 0x123
                                // gives y 1, z 2, x 3.
                                x = cx + (idIndex & 0xf);
                                y = sy + ((idIndex >> 8) & 0xf);
                                z = cz + ((idIndex >> 4) & 0xf);
                                
                                if (context.chunkCounts != null) {
                                    
                                    // Because cx and cz are multiples of 16, shifting the block
                                    // coordinate gives back this chunk's own xPos and zPos.
                                    ChunkKey key = new ChunkKey(dimension, x >> 4, z >> 4);
                                    AtomicInteger count;
                                    if ((count = (AtomicInteger) context.chunkCounts.get(key)) != null) {
                                        count.incrementAndGet();
                                    } else {
                                        count = new AtomicInteger(1);                                    
                                        if ((count = (AtomicInteger) context.chunkCounts.putIfAbsent(key, count)) != null) {
                                            count.incrementAndGet();                                        
                                        }
                                    }
                                    
                                } else if (!context.countOnly) {
                                    // Only listing mode resolves the id through
                                    // Block.field_149771_c to a Block, and it reports that block's
                                    // class.
                                    context.sendMessage(FindCommand.formatBlockMatch(dimension, x, y, z, meta, ((Block) Block.field_149771_c.func_148754_a(id)).getClass()));
                                }
                                context.matchCount.incrementAndGet();
                            }
                        }

                    } else {
   
                        // Same walk as the loop above, but with 12-bit ids.
                        for (int idIndex = 0; idIndex < lowIds.length; idIndex += 1) {
    
                            // The Add nibble supplies bits 8 to 11, so ids reach 4095.
                            id = (lowIds[idIndex] & 0xff) | (highIds[idIndex / 2] >> (4 * (idIndex & 1)) & 0xf) << 8;
                            // For example, low byte 0x34 with Add nibble 2 gives id 0x234, which
                            // is 564, and it is checked against the same bit set.
                            if (!context.blockIds.get(id))
                                continue;

                            // nibble array trickery
                            meta = (metas[idIndex / 2] >> (4 * (idIndex & 1))) & 0xf;
                            if (context.meta == Integer.MIN_VALUE || meta == context.meta) {
        
                                x = cx + (idIndex & 0xf);
                                y = sy + ((idIndex >> 8) & 0xf);
                                z = cz + ((idIndex >> 4) & 0xf);
    
                                if (context.chunkCounts != null) {
                                    
                                    ChunkKey key = new ChunkKey(dimension, x >> 4, z >> 4);
                                    AtomicInteger count;
                                    if ((count = (AtomicInteger) context.chunkCounts.get(key)) != null) {
                                        count.incrementAndGet();
                                    } else {
                                        count = new AtomicInteger(1);                                    
                                        if ((count = (AtomicInteger) context.chunkCounts.putIfAbsent(key, count)) != null) {
                                            count.incrementAndGet();                                        
                                        }
                                    }
                                    
                                } else if (!context.countOnly) {
                                    // The block is resolved the same way as in the 8-bit loop.
                                    context.sendMessage(FindCommand.formatBlockMatch(dimension, x, y, z, meta, ((Block) Block.field_149771_c.func_148754_a(id)).getClass()));
                                }
                                context.matchCount.incrementAndGet();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null class, meaning an id not in the lookup map, never matches. CommandException is
     * wrapped because compute cannot throw checked exceptions.
     */
    private boolean matches(Class tested, NBTTagCompound compoundTag) {

        try {

            // The class test runs first, so the NBT filter is evaluated only for entries of the
            // right type; with no nbtKey, any such entry matches.
            return tested != null && context.targetClass.isAssignableFrom(tested)
                    && (context.nbtKey == null || FindCommand.matchesNbt(compoundTag, context.nbtKey));

        } catch (CommandException e) {

            // The unchecked wrapper ends this task's compute, and fork/join rethrows it to whoever
            // invokes or joins the task.
            throw new RuntimeException(e);
        }
    }
}
