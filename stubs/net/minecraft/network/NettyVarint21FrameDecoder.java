// Stand-in for Minecraft 1.10 (not the game's code): the "splitter", cutting the stream into varint-length frames.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

public class NettyVarint21FrameDecoder extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        in.markReaderIndex();
        int length = 0;
        for (int i = 0; i < 3; i++) {
            if (!in.isReadable()) {
                in.resetReaderIndex();
                return;
            }
            byte b = in.readByte();
            length |= (b & 0x7f) << (7 * i);
            if ((b & 0x80) == 0) {
                if (in.readableBytes() < length) {
                    in.resetReaderIndex();
                    return;
                }
                // The frame shares the input's memory, where the game's splitter copies it.
                out.add(in.readRetainedSlice(length));
                return;
            }
        }
        throw new CorruptedFrameException("length wider than 21-bit");
    }
}
