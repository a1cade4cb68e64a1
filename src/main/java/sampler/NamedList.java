package sampler;

import java.util.List;

/**
 * Plain mutable pair of a name and its list.
 */
public final class NamedList {
    public String name;
    public List items;
}
