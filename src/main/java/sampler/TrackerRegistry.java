package sampler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.NetworkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

/**
 * Holds the listeners of the running packet tracker sessions and tells them of each new connection:
 * on the server a client connecting, on the client the connection to a server.
 */
final class TrackerRegistry {
    /** Added and removed by PacketTrackerCommand while network threads may be reading it. */
    final List listeners = new CopyOnWriteArrayList();

    TrackerRegistry() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerConnection(FMLNetworkEvent.ServerConnectionFromClientEvent event) {
        connectionOpened(event.getManager(), false);
    }

    @SubscribeEvent
    public void onClientConnection(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        connectionOpened(event.getManager(), true);
    }

    private void connectionOpened(NetworkManager manager, boolean clientSide) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            ((TrackerListener) iterator.next()).connectionOpened(manager, clientSide);
        }
    }
}
