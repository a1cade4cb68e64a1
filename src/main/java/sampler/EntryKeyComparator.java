/*
 * Orders map entries by their keys, cast to String and compared lexicographically; a non-String
 * key fails the cast.
 */
package sampler;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        Map.Entry entryA = (Map.Entry) a;
        Map.Entry entryB = (Map.Entry) b;
        return ((String) entryA.getKey()).compareTo((String) entryB.getKey());
    }
}
