// Stand-in for Minecraft 1.10 (not the game's code): the client's side of its connection in PLAY state.
package net.minecraft.client.network;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.CPacketKeepAlive;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.network.play.server.SPacketKeepAlive;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class NetHandlerPlayClient implements INetHandler {
    private final NetworkManager netManager;
    /** Whether this client runs the mods (the game's own client) or is a bare remote client. */
    private final boolean modded;

    public NetHandlerPlayClient(NetworkManager netManager, boolean modded) {
        this.netManager = netManager;
        this.modded = modded;
        netManager.setNetHandler(this);
    }

    /** getNetworkManager */
    public NetworkManager func_147298_b() {
        return netManager;
    }

    public void handleKeepAlive(SPacketKeepAlive packet) {
        netManager.sendPacket(new CPacketKeepAlive(packet.getId()));
    }

    /** Channel payloads go to the mods' channels (FML) on the client's network thread. */
    public void handleCustomPayload(SPacketCustomPayload packet) {
        if (modded) {
            NetworkRegistry.INSTANCE.fireClientPacket(packet.getChannelName(), packet.getBufferData(), this);
        }
    }
}
