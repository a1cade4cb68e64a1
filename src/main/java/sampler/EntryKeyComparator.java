package sampler;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their keys, which must be Strings.
 */
final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        Map.Entry entry = (Map.Entry) o;
        Map.Entry entry1 = (Map.Entry) o1;
        return ((String) entry.getKey()).compareTo((String) entry1.getKey());
    }
}
