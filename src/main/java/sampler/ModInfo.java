package sampler;

import java.util.Set;

/**
 * Plain mutable holder for one mod's entry in a report.
 */
public final class ModInfo {
    public String modId;
    public String name;
    public String version;
    public String state;
    public int classIndex;
    public String fileName;
    public byte[] checksum;
    public Set packages;
}
