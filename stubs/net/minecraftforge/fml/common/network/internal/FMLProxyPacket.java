// Stand-in for Forge 1.10 (not Forge's code): a payload on a named mod channel.
package net.minecraftforge.fml.common.network.internal;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

/**
 * A packet only on its way through the game: FML's network dispatcher turns it into the game's custom
 * payload before it is written (NetworkManager.func_179288_a) and makes it from one when read, so it
 * is never read, written or handled itself.
 */
public class FMLProxyPacket implements Packet {
    private final String channel;
    private final ByteBuf payload;

    public FMLProxyPacket(PacketBuffer payload, String channel) {
        this.channel = channel;
        this.payload = payload.buffer();
    }

    public String channel() {
        return channel;
    }

    public ByteBuf payload() {
        return payload;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        throw new UnsupportedOperationException("FML's dispatcher makes proxy packets from custom payloads");
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        throw new UnsupportedOperationException("FML's dispatcher sends proxy packets as custom payloads");
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        throw new UnsupportedOperationException("FML's dispatcher hands proxy packets to their channel");
    }
}
