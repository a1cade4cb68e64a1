/*
 * Captures one garbage collector's name, its memory pool names, and its collection count and
 * accumulated time when constructed. The pool names are copied into a new mutable ArrayList, so
 * the snapshot does not share the array the bean returned.
 */
package sampler;

import java.lang.management.GarbageCollectorMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GcSnapshot {
    public final String name;
    public final List memoryPoolNames;
    public final long collectionCount;
    public final long collectionTime;

    public GcSnapshot(GarbageCollectorMXBean gc) {
        this(gc.getName(), new ArrayList(Arrays.asList(gc.getMemoryPoolNames())), gc.getCollectionCount(), gc.getCollectionTime());
    }

    private GcSnapshot(String name, List memoryPoolNames, long collectionCount, long collectionTime) {
        this.name = name;
        this.memoryPoolNames = memoryPoolNames;
        this.collectionCount = collectionCount;
        this.collectionTime = collectionTime;
    }
}
