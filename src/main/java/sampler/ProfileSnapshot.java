/*
 * Holds one profile result: the start, end and duration as given, plus a children map in which
 * each given node is rebuilt as a new ProfileNode under the same key.
 */
package sampler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProfileSnapshot {
    public final long startTime;
    public final long endTime;
    public final long duration;

    public ProfileSnapshot(long startTime, long endTime, long duration, Map children) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        Iterator iterator = children.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry e = (Map.Entry)iterator.next();
            this.children.put(e.getKey(), new ProfileNode((ProfileNode)e.getValue()));
        }

    }

    /**
     * This initializer runs before the constructor body, so the puts there find the map already
     * created.
     */
    public final Map children = new HashMap();
}
