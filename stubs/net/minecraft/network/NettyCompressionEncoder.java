// Stand-in for Minecraft 1.10 (not the game's code): the "compress" stage: varint uncompressed size (0 = stored), then zlib data.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.util.zip.Deflater;

public class NettyCompressionEncoder extends MessageToByteEncoder<ByteBuf> {
    private final byte[] chunk = new byte[8192];
    private final Deflater deflater = new Deflater();
    private final int threshold;

    public NettyCompressionEncoder(int threshold) {
        this.threshold = threshold;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) {
        int size = msg.readableBytes();
        PacketBuffer buf = new PacketBuffer(out);
        if (size < threshold) {
            buf.func_150787_b(0);
            out.writeBytes(msg);
            return;
        }
        byte[] input = new byte[size];
        msg.readBytes(input);
        buf.func_150787_b(size);
        deflater.setInput(input);
        deflater.finish();
        while (!deflater.finished()) {
            int n = deflater.deflate(chunk);
            out.writeBytes(chunk, 0, n);
        }
        deflater.reset();
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        deflater.end();
        super.handlerRemoved(ctx);
    }
}
