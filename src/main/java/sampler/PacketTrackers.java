package sampler;

/**
 * Shared state of the packet tracker sessions.
 */
final class PacketTrackers {
    /** Tells the running sessions of each connection opened after their start. */
    static final TrackerRegistry registry = new TrackerRegistry();

    private PacketTrackers() {}
}
