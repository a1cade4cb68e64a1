// Stand-in for Minecraft 1.10 (not the game's code): the "prepender", putting a varint length before each frame.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class NettyVarint21FrameEncoder extends MessageToByteEncoder<ByteBuf> {
    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) {
        int length = msg.readableBytes();
        int size = PacketBuffer.varIntSize(length);
        if (size > 3) throw new IllegalArgumentException("unable to fit " + length + " into 3 bytes");
        out.ensureWritable(size + length);
        new PacketBuffer(out).func_150787_b(length);
        out.writeBytes(msg, msg.readerIndex(), length);
    }
}
