// Stand-in for Minecraft 1.10 (not the game's code): a named channel's payload, client to server.
package net.minecraft.network.play.client;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class CPacketCustomPayload implements Packet {
    private String channel;
    private ByteBuf data;

    public CPacketCustomPayload() {}

    public CPacketCustomPayload(String channel, PacketBuffer data) {
        this.channel = channel;
        this.data = data.buffer();
        if (this.data.readableBytes() > 32767) throw new IllegalArgumentException("Payload may not be larger than 32767 bytes");
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        channel = buf.func_150789_c(20);
        // Reading takes the rest at any size here; the game throws an IOException when more than
        // 32767 bytes remain.
        data = buf.readRest();
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_180714_a(channel);
        buf.writeRest(data);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).processCustomPayload(this);
    }

    public String getChannelName() {
        return channel;
    }

    public ByteBuf getBufferData() {
        return data;
    }
}
