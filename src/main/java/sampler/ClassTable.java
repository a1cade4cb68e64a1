package sampler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classes recorded in a report and the table of class names they and the world snapshots
 * refer to by index.
 */
final class ClassTable {
    final List<ClassEntry> entries = new ArrayList<ClassEntry>();
    final List<String> names = new ArrayList<String>();
    private final Map<String, Integer> indices = new HashMap<String, Integer>();

    /** Returns the index of the name in the name table, adding it on first use. */
    int intern(String name) {
        Integer index = indices.get(name);
        if (index == null) {
            index = names.size();
            names.add(name);
            indices.put(name, index);
        }
        return index;
    }
}
