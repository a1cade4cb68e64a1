// Stand-in for Minecraft 1.10 (not the game's code): the server's side of a player's connection in PLAY state.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.CPacketCustomPayload;
import net.minecraft.network.play.client.CPacketKeepAlive;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class NetHandlerPlayServer implements INetHandler {
    private final NetworkManager netManager;
    /** player */
    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(NetworkManager netManager, EntityPlayerMP player) {
        this.netManager = netManager;
        this.field_147369_b = player;
        netManager.setNetHandler(this);
        player.field_71135_a = this;
    }

    /** getNetworkManager */
    public NetworkManager func_147362_b() {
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
