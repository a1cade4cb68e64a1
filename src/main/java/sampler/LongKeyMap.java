package sampler;

import java.util.Set;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

/**
 * A map keyed by primitive longs (fastutil's open hash map), so put(long, value) stays unambiguous.
 * entrySet's entries give boxed Long keys, and its iterator removes.
 */
final class LongKeyMap {
    private final Long2ObjectOpenHashMap<Object> map = new Long2ObjectOpenHashMap<Object>();

    /**
     * @return the previous value of key, or null when it had none
     */
    final Object put(long key, Object value) {
        return map.put(key, value);
    }

    final boolean isEmpty() {
        return map.isEmpty();
    }

    final void clear() {
        map.clear();
    }

    final Set entrySet() {
        return map.long2ObjectEntrySet();
    }
}
