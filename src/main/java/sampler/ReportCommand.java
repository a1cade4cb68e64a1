/*
 * Implements the report subcommand. It checks download permission and that the sampler is idle,
 * then resolves the output file. On the calling thread it captures a table of classes from two
 * class loaders and a per-world snapshot of loaded chunks, tile entities and entities. Both
 * snapshots go, with the JVM arguments, mod list and settings, to a ReportGenerator that runs on a
 * daemon thread. The class table is shared: snapshotWorlds interns tile entity and entity class
 * names into the same table that snapshotClasses filled.
 */
package sampler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.Loader;

public class ReportCommand extends SamplerCommand {
    @Override
    public final String getName() {
        return "report";
    }

    @Override
    public final String getUsage() {
        return "<filename> [--download]";
    }

    @Override
    public final boolean acceptsArgs(List args) {
        // Requires exactly one positional argument, the file name, and allows the download option.
        return validateArgs(args,1,1,"download");
    }

    @Override
    public final void execute(CommandContext cc, ICommandSender sender, List args) {
        // parse options
        Map options = parseOptions(args, true);
        boolean download = options.containsKey("download");

        // The permission check comes before the running check, so a sender without download rights
        // gets that error even while the sampler is busy.
        if (download && !FileUploader.hasPermission(sender)) {
            throw new CommandException("The download feature is unavailable.");
        }
        if (SamplerMod.sampler.isRunning()) {
            throw new CommandException("The sampler is already running.");
        }

        File file = SamplerUtil.resolveFile((String) args.get(0), "srp");
        // A null result means the name could not be turned into a writable file; the sender is
        // told and nothing is started.
        if (file == null) {
            sendMessage(sender, "The file " + args.get(0) + " can't be written.");
        } else {
            // Grab the classes and world state now, before the sampler is started.
            ClassTable classTable = snapshotClasses();
            // The world snapshot receives the class table so that class names of tile entities and
            // entities are interned into the same table as the loaded classes.
            WorldSnapshotList worldSnapshots = snapshotWorlds(classTable);
            Runnable runnable = new ReportGenerator(sender, SamplerUtil.getEffectiveSide(), file,
                                                    download,
                                                    SamplerMod.proxy.getJvmArguments(), classTable,
                                                    Loader.instance().getModList(), SamplerMod.proxy.getSettings(),
                                                    worldSnapshots);
            // Everything above runs on the caller; from here on, failures reach the sender as
            // messages from the generator thread rather than as a CommandException.
            SamplerUtil.startDaemonThread(runnable, "sampler report generation thread");
        }
    }

    // placeholder key, supply the real one
    final static byte[] encryptionKey = new byte[32];

    /**
     * Builds one ClassEntry per class listed in the system class loader and in the loader that
     * defined World, reading ClassLoader's private classes vector through reflection; system
     * loader classes are added first.
     */
    private static ClassTable snapshotClasses() {
        assert World.class.getClassLoader() instanceof LaunchClassLoader;

        // XXX: inconsistent access to fields without synchronization
        Field f = ReflectionUtil.getField(ClassLoader.class, "classes", true);
        Vector<Class> systemClasses = (Vector<Class>)ReflectionUtil.getFieldValue(f, ClassLoader.getSystemClassLoader());
        Vector<Class> gameClasses = (Vector<Class>)ReflectionUtil.getFieldValue(f, World.class.getClassLoader());
        // Each vector is copied into an array up front, so the loops below walk a fixed list even
        // if more classes are loaded while the table is built.
        Class[][] vectors = {systemClasses.toArray(new Class[0]), gameClasses.toArray(new Class[0])};

        ClassTable classTable = new ClassTable();

        String[] noInterfaces = new String[0];

        for (Class[] vector : vectors) {
            for (Class cls : vector) {
                Class superClass = cls.getSuperclass();
                // getSuperclass returns null for Object, interfaces and primitive types; such
                // classes record their own name as superclass, e.g. java.lang.Runnable gets
                // superclass java.lang.Runnable.
                if (superClass == null) {
                    superClass = cls;
                }
                String[] interfaces;
                Class[] interfaceClasses = cls.getInterfaces();
                // Classes without interfaces share one empty array instead of allocating a new one
                // each.
                if (interfaceClasses.length == 0) {
                    interfaces = noInterfaces;
                } else {
                    interfaces = new String[interfaceClasses.length];
                    for (int i = 0; i < interfaceClasses.length; i++) {
                        interfaces[i] = interfaceClasses[i].getName();
                    }
                }
                classTable.entries.add(new ClassEntry(cls.getName(), superClass.getName(), interfaces, classTable));
            }
        }

        return classTable;
    }

    // Save the state of the world for use later on.
    private static WorldSnapshotList snapshotWorlds(ClassTable classTable) {
        // For each world from the proxy, records every loaded chunk with its tile entities and
        // entities. It then lists separately any tile entity or entity that is in the world's own
        // collections but in none of those chunks.
        WorldSnapshotList worldSnapshots = new WorldSnapshotList();

        for (World world : (List<World>) SamplerMod.proxy.getWorlds()) {
            WorldSnapshot worldSnapshot = new WorldSnapshot(world.field_73011_w.getDimension(), world.field_73011_w.func_186058_p().func_186065_b());
            // Sometimes there are duplicates in these collections. Defend against that possibility
            // here by establishing a set of the unique instances.
            Set<TileEntity> loadedTileEntities = new HashSet<TileEntity>(world.field_175730_i);
            Set<Entity> loadedEntities = new HashSet<Entity>(world.field_72996_f);
            // A size mismatch means the collection held the same object more than once; this is
            // only logged, and the deduplicated set is used from here on.
            if (loadedTileEntities.size() != world.field_175730_i.size()) {
                SamplerMod.logger.warn(String.format(
                        "World.loadedTileEntityList is inconsistent, dim: %d, size: %d, unique contents: %d, cls: %s.",
                        world.field_73011_w.getDimension(), world.field_175730_i.size(),
                        loadedTileEntities.size(), world.field_175730_i.getClass().getName()));
            }
            if (loadedEntities.size() != world.field_72996_f.size()) {
                SamplerMod.logger.warn(String.format(
                        "World.loadedEntityList is inconsistent, dim: %d, size: %d, unique contents: %d, cls: %s.",
                        world.field_73011_w.getDimension(), world.field_72996_f.size(),
                        loadedEntities.size(), world.field_72996_f.getClass().getName()));
            }

            for (Chunk chunk : (Collection<Chunk>) SamplerMod.proxy.getLoadedChunks(world)) {
                List<TileEntitySnapshot> tileEntities = new ArrayList<TileEntitySnapshot>();
                // remove returns true only if the tile entity was also in the world's collection,
                // and removing it keeps it out of the leftover list below; e.g. one found in both
                // gets true and appears once, one only in the chunk map gets false.
                for (TileEntity te : chunk.func_177434_r().values()) {
                    boolean removed = loadedTileEntities.remove(te);
                    tileEntities.add(new TileEntitySnapshot(te.func_174877_v().func_177958_n(), te.func_174877_v().func_177956_o(),
                                                            te.func_174877_v().func_177952_p(), classTable.intern(te.getClass().getName()),
                                                            removed));
                }

                List<EntitySnapshot> entities = new ArrayList<EntitySnapshot>();
                for (ClassInheritanceMultiMap<Entity> entityList : chunk.func_177429_s()) {
                    for (Entity entity : entityList) {
                        // Same rule as for tile entities: the flag is true only when the entity
                        // was also in the world's entity collection.
                        boolean removed = loadedEntities.remove(entity);
                        entities.add(
                                new EntitySnapshot(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v,
                                                   classTable.intern(entity.getClass().getName()), removed));
                    }
                }

                // The arrays are sized exactly to the collected lists, so a chunk with no tile
                // entities or entities gets empty arrays, not null.
                worldSnapshot.chunks.add(new ChunkSnapshot(chunk.field_76635_g, chunk.field_76647_h,
                                                tileEntities.toArray(new TileEntitySnapshot[tileEntities.size()]),
                                                entities.toArray(new EntitySnapshot[entities.size()])));
            }

            // Collect items in TEs and entities that might belong to unloaded chunks.
            for (TileEntity te : loadedTileEntities) {
                // Whatever remains in the set was found in no loaded chunk; these go into the
                // world-level list, flagged true because they came from the world's collection.
                worldSnapshot.tileEntities.add(new TileEntitySnapshot(te.func_174877_v().func_177958_n(), te.func_174877_v()
                        .func_177956_o(), te.func_174877_v().func_177952_p(), classTable.intern(te.getClass().getName()), true));
            }
            // Entities left over after the chunk pass are stored the same way, flagged true.
            for (Entity entity : loadedEntities) {
                worldSnapshot.entities.add(new EntitySnapshot(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, classTable
                        .intern(entity.getClass().getName()), true));
            }

            worldSnapshots.worlds.add(worldSnapshot);
        }

        return worldSnapshots;
    }
}
