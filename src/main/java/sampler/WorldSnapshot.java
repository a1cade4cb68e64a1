package sampler;

import java.util.ArrayList;
import java.util.List;

/**
 * One world's loaded chunks, plus the tile entities and entities the world lists that no loaded
 * chunk holds.
 */
final class WorldSnapshot {
    final int dimension;
    final String name;
    final List<ChunkSnapshot> chunks = new ArrayList<ChunkSnapshot>();
    final List<TileEntitySnapshot> tileEntities = new ArrayList<TileEntitySnapshot>();
    final List<EntitySnapshot> entities = new ArrayList<EntitySnapshot>();

    WorldSnapshot(int dimension, String name) {
        this.dimension = dimension;
        this.name = name;
    }
}
