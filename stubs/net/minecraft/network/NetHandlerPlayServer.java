// Stand-in for Minecraft 1.10 (not the game's code): the server's side of a player's connection in PLAY state.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.CPacketCustomPayload;
import net.minecraft.network.play.client.CPacketKeepAlive;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class NetHandlerPlayServer implements INetHandler {
    private final NetworkManager netManager;
    public final EntityPlayerMP player;

    public NetHandlerPlayServer(NetworkManager netManager, EntityPlayerMP player) {
        this.netManager = netManager;
        this.player = player;
        netManager.setNetHandler(this);
        player.connection = this;
    }

    public NetworkManager getNetworkManager() {
        return netManager;
    }

    public void processKeepAlive(CPacketKeepAlive packet) {
        // The answer only shows the client is alive; this stand-in never times a client out.
    }

    /** Channel payloads go to the mods' channels (FML). */
    public void processCustomPayload(CPacketCustomPayload packet) {
        NetworkRegistry.INSTANCE.fireServerPacket(packet.getChannelName(), packet.getBufferData(), this);
    }
}
