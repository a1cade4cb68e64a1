/*
 * Runnable that removes the tracker handlers from the client's own connection.
 */
package sampler;

import net.minecraft.client.Minecraft;

final class ClientTrackerDetach implements Runnable {
    @Override
    public final void run() {
        PacketTrackerCommand.stopTrackingConnection(Minecraft.func_71410_x().func_147114_u().func_147298_b());
    }
}
