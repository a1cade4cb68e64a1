// Stand-in for Minecraft 1.10 (not the game's code): the "decompress" stage, undoing NettyCompressionEncoder.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.DecoderException;

import java.util.List;
import java.util.zip.Inflater;

public class NettyCompressionDecoder extends ByteToMessageDecoder {
    private final Inflater inflater = new Inflater();
    private final int threshold;

    public NettyCompressionDecoder(int threshold) {
        this.threshold = threshold;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (!in.isReadable()) return;
        int size = new PacketBuffer(in).func_150792_a();
        if (size == 0) {
            out.add(in.readBytes(in.readableBytes()));
            return;
        }
        if (size < threshold) throw new DecoderException("Badly compressed packet - size of " + size + " is below server threshold of " + threshold);
        if (size > 2097152) throw new DecoderException("Badly compressed packet - size of " + size + " is larger than protocol maximum of 2097152");
        byte[] input = new byte[in.readableBytes()];
        in.readBytes(input);
        inflater.setInput(input);
        byte[] output = new byte[size];
        int n = inflater.inflate(output);
        inflater.reset();
        // The game does not compare the inflated count with the declared size; this stub rejects a
        // short inflate.
        if (n != size) throw new DecoderException("Badly compressed packet - inflated " + n + " of " + size + " bytes");
        out.add(Unpooled.wrappedBuffer(output));
    }

    @Override
    public void handlerRemoved0(ChannelHandlerContext ctx) throws Exception {
        inflater.end();
    }
}
