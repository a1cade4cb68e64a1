/*
 * Holds every part of a report in final fields and encodes each part to a DataOutput with a static
 * writer per part type. Each writer puts a varint count before its items, and nested items (a
 * mod's packages, a package's APIs, a world's chunks and their contents) are written the same way
 * inside their parent. The writers share no state and don't walk the fields themselves, so the
 * caller fixes the order of the parts and a reader must follow it.
 */
package sampler;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Everything a report file holds, and the encoding of each part. Counts, lengths and class
 * indices are varints (StreamUtil); strings are a varint of their UTF-8 length plus one (0 for
 * null) followed by the bytes.
 */
final class ReportHeader {
    final String version;
    final String gameVersion;
    final String forgeVersion;
    final Date date;
    final boolean client;
    final String modName;
    final Properties properties;
    final double[] serverTicks;
    final double[] serverTimes;
    final double[] clientTicks;
    final double[] clientTimes;
    final double[] clientRenderTimes;
    final int processors;
    final String[] jvmArguments;
    final String[] inputArguments;
    final ClassTable classTable;
    final List mods;
    final List packages;
    final Map settings;
    final WorldSnapshotList worlds;
    final int sampleInterval;
    final ProfileSnapshot snapshot;

    /**
     * Stores each argument as given, with no checks; arrays and collections are kept by reference,
     * so later changes by the caller show up in the header.
     */
    ReportHeader(String version, String gameVersion, String forgeVersion, Date date, boolean client, String modName,
                 Properties properties, double[] serverTicks, double[] serverTimes, double[] clientTicks,
                 double[] clientTimes, double[] clientRenderTimes, int processors, String[] jvmArguments,
                 String[] inputArguments, ClassTable classTable, List mods, List packages, Map settings,
                 WorldSnapshotList worlds, int sampleInterval, ProfileSnapshot snapshot) {
        this.version = version;
        this.gameVersion = gameVersion;
        this.forgeVersion = forgeVersion;
        this.date = date;
        this.client = client;
        this.modName = modName;
        this.properties = properties;
        this.serverTicks = serverTicks;
        this.serverTimes = serverTimes;
        this.clientTicks = clientTicks;
        this.clientTimes = clientTimes;
        this.clientRenderTimes = clientRenderTimes;
        this.processors = processors;
        this.jvmArguments = jvmArguments;
        this.inputArguments = inputArguments;
        this.classTable = classTable;
        this.mods = mods;
        this.packages = packages;
        this.settings = settings;
        this.worlds = worlds;
        this.sampleInterval = sampleInterval;
        this.snapshot = snapshot;
    }

    static void write(String s, DataOutput out) throws IOException {
        if (s == null) {
            // Null is marked by 0 so it stays distinct from the empty string, which is written as
            // a length of 1 with no bytes after it.
            StreamUtil.write(out, 0);
            return;
        }
        // The length counts UTF-8 bytes, not chars: "ab" gives the varint 3 then two bytes, and
        // "é" also gives 3 because it encodes as two bytes.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        StreamUtil.write(out, bytes.length + 1);
        out.write(bytes);
    }

    /** The string properties, sorted by key. */
    static void write(Properties properties, DataOutput out) throws IOException {
        // Sorting the keys makes the same properties encode to the same bytes whatever the table's
        // hash order; stringPropertyNames also takes keys from the defaults and skips non-String
        // entries, and getProperty reads the defaults the same way.
        Set<String> keys = new TreeSet<String>(properties.stringPropertyNames());
        StreamUtil.write(out, keys.size());
        for (String key : keys) {
            write(key, out);
            write(properties.getProperty(key), out);
        }
    }

    static void write(double[] values, DataOutput out) throws IOException {
        StreamUtil.write(out, values.length);
        for (double value : values) {
            // Each value takes 8 bytes, the DataOutput encoding of a double, so the array costs
            // its count plus 8 bytes per element.
            out.writeDouble(value);
        }
    }

    static void write(String[] values, DataOutput out) throws IOException {
        StreamUtil.write(out, values.length);
        for (String value : values) {
            // A null element is allowed and goes out as the 0 marker.
            write(value, out);
        }
    }

    /** The name table, then each class as indices into it. */
    static void write(ClassTable table, DataOutput out) throws IOException {
        // Names come first so the entries that follow can refer to them by index instead of
        // repeating the text.
        StreamUtil.write(out, table.names.size());
        for (String name : table.names) {
            write(name, out);
        }
        StreamUtil.write(out, table.entries.size());
        for (ClassEntry entry : table.entries) {
            StreamUtil.write(out, entry.name);
            StreamUtil.write(out, entry.superName);
            // Each entry is its name index, its super class index, then the interface count and
            // one index per interface.
            StreamUtil.write(out, entry.interfaces.length);
            for (int index : entry.interfaces) {
                StreamUtil.write(out, index);
            }
        }
    }

    /** The mod list (ModInfo each); a mod's jar name and checksum may be absent. */
    static void write(List mods, DataOutput out) throws IOException {
        StreamUtil.write(out, mods.size());
        for (Object object : mods) {
            ModInfo mod = (ModInfo) object;
            write(mod.modId, out);
            write(mod.name, out);
            write(mod.version, out);
            write(mod.state, out);
            StreamUtil.write(out, mod.classIndex);
            write(mod.fileName, out);
            // A flag byte tells whether checksum bytes follow, then their length and the raw
            // bytes; a missing fileName needs no flag because write(String) marks it with 0.
            out.writeBoolean(mod.checksum != null);
            if (mod.checksum != null) {
                StreamUtil.write(out, mod.checksum.length);
                out.write(mod.checksum);
            }
            // Copying into a TreeSet writes the packages sorted and drops duplicates, so the count
            // is that of distinct names.
            Set<String> ownedPackages = new TreeSet<String>(mod.packages);
            StreamUtil.write(out, ownedPackages.size());
            for (String pkg : ownedPackages) {
                write(pkg, out);
            }
        }
    }

    /** The packages (PackageInfo each) with their API annotations (ApiInfo each). */
    static void writePackages(List packages, DataOutput out) throws IOException {
        StreamUtil.write(out, packages.size());
        for (Object object : packages) {
            PackageInfo pkg = (PackageInfo) object;
            write(pkg.name, out);
            // Each package's APIs follow its name as a count, then three strings per API: owner,
            // provides and API version.
            StreamUtil.write(out, pkg.apis.size());
            for (Object item : pkg.apis) {
                ApiInfo api = (ApiInfo) item;
                write(api.owner, out);
                write(api.provides, out);
                write(api.apiVersion, out);
            }
        }
    }

    /** The settings, keys and values as text, in the map's order. */
    static void write(Map settings, DataOutput out) throws IOException {
        StreamUtil.write(out, settings.size());
        for (Object object : settings.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            // String.valueOf turns a null key or value into the text "null", so settings never use
            // the 0 null marker.
            write(String.valueOf(entry.getKey()), out);
            write(String.valueOf(entry.getValue()), out);
        }
    }

    /**
     * Per world: dimension, name, the loaded chunks with what they hold, then the tile entities and
     * entities that no loaded chunk holds.
     */
    static void write(WorldSnapshotList list, DataOutput out) throws IOException {
        StreamUtil.write(out, list.worlds.size());
        for (WorldSnapshot world : list.worlds) {
            // Dimension and chunk coordinates are fixed 4-byte ints, not varints.
            out.writeInt(world.dimension);
            write(world.name, out);
            StreamUtil.write(out, world.chunks.size());
            for (ChunkSnapshot chunk : world.chunks) {
                out.writeInt(chunk.x);
                out.writeInt(chunk.z);
                StreamUtil.write(out, chunk.tileEntities.length);
                for (TileEntitySnapshot te : chunk.tileEntities) {
                    write(te, out);
                }
                StreamUtil.write(out, chunk.entities.length);
                for (EntitySnapshot entity : chunk.entities) {
                    write(entity, out);
                }
            }
            // After all chunks, the world-level tile entities and entities follow with the same
            // record layout as inside a chunk.
            StreamUtil.write(out, world.tileEntities.size());
            for (TileEntitySnapshot te : world.tileEntities) {
                write(te, out);
            }
            StreamUtil.write(out, world.entities.size());
            for (EntitySnapshot entity : world.entities) {
                write(entity, out);
            }
        }
    }

    private static void write(TileEntitySnapshot te, DataOutput out) throws IOException {
        // Block position as three ints, class index as a varint, then a flag byte for whether the
        // tile entity is in the world's list.
        out.writeInt(te.x);
        out.writeInt(te.y);
        out.writeInt(te.z);
        StreamUtil.write(out, te.classIndex);
        out.writeBoolean(te.inWorldList);
    }

    private static void write(EntitySnapshot entity, DataOutput out) throws IOException {
        // Unlike a tile entity, an entity's position is three doubles, 24 bytes, before its class
        // index and list flag.
        out.writeDouble(entity.x);
        out.writeDouble(entity.y);
        out.writeDouble(entity.z);
        StreamUtil.write(out, entity.classIndex);
        out.writeBoolean(entity.inWorldList);
    }
}
