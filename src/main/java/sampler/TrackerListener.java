package sampler;

import net.minecraft.network.NetworkManager;

/**
 * One packet tracker session's interest in new connections: while the session runs, each
 * connection opened on its side gets the tracking handlers.
 */
final class TrackerListener {
    private final TrackerSession session;

    TrackerListener(TrackerSession session) {
        this.session = session;
    }

    void connectionOpened(NetworkManager manager, boolean clientSide) {
        if (session.clientSide == clientSide && session.started) {
            PacketTrackerCommand.startTrackingConnection(manager, session);
        }
    }
}
