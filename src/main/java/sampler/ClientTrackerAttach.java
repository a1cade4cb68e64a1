/*
 * Runnable that attaches the session in clientTracker to the client's own connection, then
 * increments the counter it shares with the caller so the start message reports one channel.
 */
package sampler;

import net.minecraft.client.Minecraft;

import org.apache.commons.lang3.mutable.MutableInt;

final class ClientTrackerAttach implements Runnable {
    private MutableInt channelCount;

    ClientTrackerAttach(MutableInt channelCount) {
        this.channelCount = channelCount;
    }

    @Override
    public final void run() {
        PacketTrackerCommand.startTrackingConnection(Minecraft.func_71410_x().func_147114_u().func_147298_b(), PacketTrackerCommand.clientTracker);
        this.channelCount.increment();
    }
}
