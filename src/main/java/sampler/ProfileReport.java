package sampler;

import java.util.Set;

/**
 * Plain mutable holder for one report's fields.
 */
public final class ProfileReport {
    public String name;
    public String label;
    public String path;
    public String key;
    public int size;
    public String text;
    public byte[] data;
    public Set entries;
}
