package sampler;

import java.util.ArrayList;
import java.util.List;

/** The snapshots of all loaded worlds taken for a report. */
final class WorldSnapshotList {
    final List<WorldSnapshot> worlds = new ArrayList<WorldSnapshot>();
}
