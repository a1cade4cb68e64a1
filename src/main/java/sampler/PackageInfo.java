package sampler;

import java.util.List;

/**
 * Plain mutable pair of a package's name and its API annotations.
 */
public final class PackageInfo {
    public String name;
    public List apis;
}
