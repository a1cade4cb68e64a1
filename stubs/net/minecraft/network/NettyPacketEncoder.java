// Stand-in for Minecraft 1.10 (not the game's code): the "encoder", writing a packet as varint id and fields.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.io.IOException;

public class NettyPacketEncoder extends MessageToByteEncoder<Packet> {
    private final EnumPacketDirection direction;

    public NettyPacketEncoder(EnumPacketDirection direction) {
        this.direction = direction;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) throws Exception {
        EnumConnectionState state = ctx.channel().attr(NetworkManager.field_150739_c).get();
        Integer id = state.func_179246_a(direction, packet);
        if (id == null) throw new IOException("Can't serialize unregistered packet " + packet.getClass().getSimpleName() + " in state " + state);
        PacketBuffer buf = new PacketBuffer(out);
        buf.func_150787_b(id.intValue());
        // Write errors propagate here, while the game's encoder catches and logs them.
        packet.func_148840_b(buf);
    }
}
