package sampler;

import net.minecraft.network.NetworkManager;

/**
 * One packet tracker session's interest in new connections: while the session runs, each
 * connection opened on its side gets the tracking handlers.
 */
final class TrackerListener {
    private final TrackerSession session;

    /** The byte carries nothing; the session passes 0. */
    TrackerListener(TrackerSession session, byte unused) {
        this.session = session;
    }

    void connectionOpened(NetworkManager manager, boolean clientSide) {
        if (session.clientSide == clientSide && session.started) {
            PacketTrackerCommand.trackConnection(manager, session);
        }
    }
}
