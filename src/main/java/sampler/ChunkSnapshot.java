package sampler;

/** A loaded chunk's position with the tile entities and entities it holds. */
final class ChunkSnapshot {
    final int x;
    final int z;
    final TileEntitySnapshot[] tileEntities;
    final EntitySnapshot[] entities;

    ChunkSnapshot(int x, int z, TileEntitySnapshot[] tileEntities, EntitySnapshot[] entities) {
        this.x = x;
        this.z = z;
        this.tileEntities = tileEntities;
        this.entities = entities;
    }
}
