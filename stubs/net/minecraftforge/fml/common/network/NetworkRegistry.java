// Stand-in for Forge 1.10 (not Forge's code): the mods' named channels, and delivery of the payloads that arrive on them.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new ConcurrentHashMap<String, FMLEventChannel>();

    public FMLEventChannel newEventDrivenChannel(String name) {
        if (name.length() > 20) throw new IllegalArgumentException("Channel name is too long: " + name);
        FMLEventChannel channel = new FMLEventChannel();
        channels.put(name, channel);
        return channel;
    }

    /** A payload from a client; unknown channels are dropped. */
    public void fireServerPacket(String name, ByteBuf data, NetHandlerPlayServer handler) {
        FMLEventChannel channel = channels.get(name);
        if (channel != null) {
            channel.fireEvent(new FMLNetworkEvent.ServerCustomPacketEvent(new FMLProxyPacket(new PacketBuffer(data), name), handler));
        }
    }

    /** A payload from the server; unknown channels are dropped. */
    public void fireClientPacket(String name, ByteBuf data, NetHandlerPlayClient handler) {
        FMLEventChannel channel = channels.get(name);
        if (channel != null) {
            channel.fireEvent(new FMLNetworkEvent.ClientCustomPacketEvent(new FMLProxyPacket(new PacketBuffer(data), name), handler));
        }
    }
}
