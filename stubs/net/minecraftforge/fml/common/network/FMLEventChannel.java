// Stand-in for Forge 1.10 (not Forge's code): a mod's named channel; its payloads reach the @SubscribeEvent methods registered on it.
package net.minecraftforge.fml.common.network;

import io.netty.channel.ChannelFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.client.CPacketCustomPayload;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    private final EventBus eventBus = new EventBus();

    public void register(Object handler) {
        eventBus.register(handler);
    }

    void fireEvent(FMLNetworkEvent event) {
        eventBus.post(event);
    }

    /** Sends to a player's client; the future of the write, or null when the player has no open connection. */
    public ChannelFuture sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
        NetHandlerPlayServer connection = player.connection;
        if (connection == null || !connection.getNetworkManager().isChannelOpen()) return null;
        return connection.getNetworkManager().sendPacket(new SPacketCustomPayload(packet.channel(), new PacketBuffer(packet.payload())));
    }

    /** Sends from the game's client to its server; null when the client has no open connection. */
    public ChannelFuture sendToServer(FMLProxyPacket packet) {
        Minecraft minecraft = Minecraft.func_71410_x();
        NetHandlerPlayClient connection = minecraft == null ? null : minecraft.func_147114_u();
        if (connection == null || !connection.func_147298_b().isChannelOpen()) return null;
        return connection.func_147298_b().sendPacket(new CPacketCustomPayload(packet.channel(), new PacketBuffer(packet.payload())));
    }
}
