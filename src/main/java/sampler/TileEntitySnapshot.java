package sampler;

/** A tile entity's position, class (index into the ClassTable) and whether the world lists it. */
final class TileEntitySnapshot {
    final int x;
    final int y;
    final int z;
    final int classIndex;
    final boolean inWorldList;

    TileEntitySnapshot(int x, int y, int z, int classIndex, boolean inWorldList) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.classIndex = classIndex;
        this.inWorldList = inWorldList;
    }
}
