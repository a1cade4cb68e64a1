// Stand-in for Minecraft 1.10 (not the game's code): a named channel's payload, server to client.
package net.minecraft.network.play.server;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class SPacketCustomPayload implements Packet {
    private String channel;
    private ByteBuf data;

    public SPacketCustomPayload() {}

    public SPacketCustomPayload(String channel, PacketBuffer data) {
        this.channel = channel;
        this.data = data.buffer();
        if (this.data.readableBytes() > 1048576) throw new IllegalArgumentException("Payload may not be larger than 1048576 bytes");
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        channel = buf.func_150789_c(20);
        // Reading takes the rest at any size here; the game throws an IOException above 1048576
        // bytes.
        data = buf.readRest();
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_180714_a(channel);
        buf.writeRest(data);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayClient) handler).handleCustomPayload(this);
    }

    public String getChannelName() {
        return channel;
    }

    public ByteBuf getBufferData() {
        return data;
    }
}
