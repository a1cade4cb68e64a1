package sampler;

/**
 * Plain mutable holder for a member's owner, name and descriptor.
 */
public final class MemberRef {
    public String owner;
    public String memberName;
    public String descriptor;
}
