package sampler;

/** An entity's position, class (index into the ClassTable) and whether the world lists it. */
final class EntitySnapshot {
    final double x;
    final double y;
    final double z;
    final int classIndex;
    final boolean inWorldList;

    EntitySnapshot(double x, double y, double z, int classIndex, boolean inWorldList) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.classIndex = classIndex;
        this.inWorldList = inWorldList;
    }
}
