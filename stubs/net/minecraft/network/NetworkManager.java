// Stand-in for Minecraft 1.10 (not the game's code): one end of a connection, the "packet_handler" of a netty pipeline.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.local.LocalChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.net.SocketAddress;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.play.client.CPacketCustomPayload;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkManager extends SimpleChannelInboundHandler<Packet> {
    private static final Logger LOGGER = LogManager.getLogger("NetworkManager");

    /** The connection's protocol state, read by the decoder and encoder. */
    public static final AttributeKey<EnumConnectionState> field_150739_c = AttributeKey.valueOf("protocol");

    /** The direction of the packets this end receives. */
    private final EnumPacketDirection direction;
    /** Play packets the server handles on its own thread (NetworkSystem.tick). */
    private final Queue<Packet> receivedPackets = new ConcurrentLinkedQueue<Packet>();
    private volatile Channel channel;
    private volatile INetHandler packetListener;

    public NetworkManager(EnumPacketDirection direction) {
        this.direction = direction;
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        channel = ctx.channel();
        channel.attr(field_150739_c).setIfAbsent(EnumConnectionState.HANDSHAKING);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
        // Handshake and login packets are handled at once on the channel's thread, since they change
        // how the next bytes are read; the server takes play packets on its own thread.
        if (direction == EnumPacketDirection.SERVERBOUND && channel.attr(field_150739_c).get() == EnumConnectionState.PLAY) {
            receivedPackets.add(packet);
        } else if (packetListener != null) {
            packet.func_148833_a(packetListener);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LOGGER.warn("Connection to {} failed, closing it.", channel.remoteAddress(), cause);
        ctx.close();
    }

    /** Runs the queued play packets; the server calls this each tick. */
    public void processReceivedPackets() {
        Packet packet;
        while ((packet = receivedPackets.poll()) != null) {
            packet.func_148833_a(packetListener);
        }
    }

    public void setNetHandler(INetHandler handler) {
        this.packetListener = handler;
    }

    public INetHandler getNetHandler() {
        return packetListener;
    }

    /** Switches the state in order with the writes queued before it. */
    public void setConnectionState(final EnumConnectionState state) {
        runInLoop(new Runnable() {
            public void run() {
                channel.attr(field_150739_c).set(state);
            }
        });
    }

    /** Writes and flushes the packet; the future tells when it has gone out (or failed). */
    public ChannelFuture sendPacket(Packet packet) {
        ChannelFuture future = channel.writeAndFlush(packet);
        future.addListener(ChannelFutureListener.FIRE_EXCEPTION_ON_FAILURE);
        return future;
    }

    /**
     * sendPacket with listeners, which hear when it has gone out. A mod channel's packet goes out as
     * the custom payload that FML's network dispatcher makes of it.
     */
    public void func_179288_a(Packet packet, GenericFutureListener<? extends Future<? super Void>> listener, GenericFutureListener<? extends Future<? super Void>>... listeners) {
        if (packet instanceof FMLProxyPacket) {
            FMLProxyPacket proxy = (FMLProxyPacket) packet;
            PacketBuffer payload = new PacketBuffer(proxy.payload());
            packet = direction == EnumPacketDirection.SERVERBOUND ? new SPacketCustomPayload(proxy.channel(), payload) : new CPacketCustomPayload(proxy.channel(), payload);
        }
        ChannelFuture future = sendPacket(packet);
        if (listener != null) future.addListener(listener);
        future.addListeners(listeners);
    }

    /** Adds the "decompress" and "compress" stages in front of "decoder" and "encoder". */
    public void setCompressionThreshold(final int threshold) {
        runInLoop(new Runnable() {
            public void run() {
                if (channel.pipeline().get("decompress") == null) {
                    channel.pipeline().addBefore("decoder", "decompress", new NettyCompressionDecoder(threshold));
                }
                if (channel.pipeline().get("compress") == null) {
                    channel.pipeline().addBefore("encoder", "compress", new NettyCompressionEncoder(threshold));
                }
            }
        });
    }

    private void runInLoop(Runnable task) {
        if (channel.eventLoop().inEventLoop()) {
            task.run();
        } else {
            channel.eventLoop().execute(task);
        }
    }

    public Channel channel() {
        return channel;
    }

    /** getRemoteAddress */
    public SocketAddress func_74430_c() {
        return channel.remoteAddress();
    }

    /** isLocalChannel: an in-process connection that carries packet objects. */
    public boolean func_150731_c() {
        return channel instanceof LocalChannel;
    }

    public EnumPacketDirection getDirection() {
        return direction;
    }

    /** isChannelOpen */
    public boolean func_150724_d() {
        return channel != null && channel.isOpen();
    }

    public ChannelFuture closeChannel() {
        return channel.close();
    }
}
