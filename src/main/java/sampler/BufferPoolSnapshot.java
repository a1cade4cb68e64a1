/*
 * Captures one buffer pool's name, buffer count, memory used and total capacity when constructed,
 * as final public fields that later reads of the pool do not change.
 */
package sampler;

import java.lang.management.BufferPoolMXBean;

public final class BufferPoolSnapshot {
    public final String name;
    public final long count;
    public final long memoryUsed;
    public final long totalCapacity;

    public BufferPoolSnapshot(BufferPoolMXBean bp) {
        this(bp.getName(), bp.getCount(), bp.getMemoryUsed(), bp.getTotalCapacity());
    }

    private BufferPoolSnapshot(String name, long count, long memoryUsed, long totalCapacity) {
        this.name = name;
        this.count = count;
        this.memoryUsed = memoryUsed;
        this.totalCapacity = totalCapacity;
    }
}
