// Stand-in for Minecraft 1.10 (not the game's code): the server's side of the handshake and login.
package net.minecraft.server.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.NetworkSystem;
import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.CPacketLoginStart;
import net.minecraft.network.login.server.SPacketEnableCompression;
import net.minecraft.network.login.server.SPacketLoginSuccess;
import net.minecraftforge.fml.common.network.handshake.HandshakeMessageHandler;

public class NetHandlerLoginServer implements INetHandler {
    private final NetworkSystem system;
    private final NetworkManager netManager;

    public NetHandlerLoginServer(NetworkSystem system, NetworkManager netManager) {
        this.system = system;
        this.netManager = netManager;
        netManager.setNetHandler(this);
    }

    public void processHandshake(C00Handshake packet) {
        // Anything but LOGIN closes the channel here; in the game a separate handshake handler
        // also serves STATUS and turns away a mismatched protocol version, which this stub never
        // reads.
        if (packet.getRequestedState() != EnumConnectionState.LOGIN) {
            netManager.closeChannel();
            return;
        }
        netManager.setConnectionState(EnumConnectionState.LOGIN);
    }

    /** Runs on the channel's thread, so each step reaches the pipeline in order. */
    public void processLoginStart(CPacketLoginStart packet) {
        EntityPlayerMP player = system.takePendingLogin(packet.getName());
        if (player == null) {
            netManager.closeChannel();
            return;
        }
        netManager.sendPacket(new SPacketEnableCompression(NetworkSystem.COMPRESSION_THRESHOLD));
        netManager.setCompressionThreshold(NetworkSystem.COMPRESSION_THRESHOLD);
        String uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + packet.getName()).getBytes(StandardCharsets.UTF_8)).toString();
        netManager.sendPacket(new SPacketLoginSuccess(uuid, packet.getName()));
        netManager.setConnectionState(EnumConnectionState.PLAY);
        new NetHandlerPlayServer(netManager, player);
        netManager.sendPacket(HandshakeMessageHandler.modListPacket());
    }
}
