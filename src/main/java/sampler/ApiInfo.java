package sampler;

/**
 * Plain mutable holder for an API annotation's owner, provided API and version.
 */
public final class ApiInfo {
    public String owner;
    public String provides;
    public String apiVersion;
}
