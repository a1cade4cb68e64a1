// Stand-in for Minecraft 1.10 (not the game's code): the "decoder", turning a frame (varint id, fields) into a packet.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.io.IOException;
import java.util.List;

public class NettyPacketDecoder extends ByteToMessageDecoder {
    private final EnumPacketDirection direction;

    public NettyPacketDecoder(EnumPacketDirection direction) {
        this.direction = direction;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (!in.isReadable()) return;
        PacketBuffer buf = new PacketBuffer(in);
        int id = buf.func_150792_a();
        EnumConnectionState state = ctx.channel().attr(NetworkManager.field_150739_c).get();
        Packet packet = state.func_179244_a(direction, id);
        if (packet == null) throw new IOException("Bad packet id " + id + " in state " + state);
        packet.func_148837_a(buf);
        if (in.isReadable()) {
            throw new IOException("Packet " + state + "/" + id + " (" + packet.getClass().getSimpleName() + ") was larger than expected, " + in.readableBytes() + " bytes extra");
        }
        out.add(packet);
    }
}
