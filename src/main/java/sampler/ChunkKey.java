/*
 * Immutable key naming one chunk by dimension and chunk coordinates, with equals and hashCode
 * matching on all three so it can key the per-chunk count map.
 */
package sampler;

import java.util.Objects;

final class ChunkKey {

    ChunkKey(Integer dimension, int chunkX, int chunkZ) {
        this.dimension = dimension;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    final Integer dimension;
    final int chunkX;
    final int chunkZ;

    @Override
    public final int hashCode() {
        // A null dimension hashes as 0; the multipliers spread nearby X and Z values so
        // neighbouring chunks rarely share a hash.
        return ((chunkX * 20717 + chunkZ) * 13 + Objects.hashCode(dimension));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ChunkKey))
            return false;

        ChunkKey other = (ChunkKey) obj;
        return Objects.equals(dimension, other.dimension) && other.chunkX == chunkX && other.chunkZ == chunkZ;
    }
}
