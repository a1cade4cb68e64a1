/*
 * Logs raw outbound buffers for one connection, retrying installation of a codec next to the
 * "compress" stage until it succeeds.
 */
package sampler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler.Sharable;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

@Sharable
final class NetOutboundHandler extends ChannelOutboundHandlerAdapter {
   private final TrackerSession tracker;
   private final int connectionId;
   private boolean compressionDetected;

   public NetOutboundHandler(TrackerSession tracker, int connectionId) {
      this.tracker = tracker;
      this.connectionId = connectionId;
   }

   public final void write(ChannelHandlerContext context, Object data, ChannelPromise promise) {
      boolean logged = false;
      // On the write that first installs the codec, the buffer goes through recordCompressedPacket. Every
      // other write, before or after, is logged by logPacketContext, and the original buffer is
      // always written on.
      if (!this.compressionDetected) {
         this.compressionDetected = PacketTrackerCommand.moveHandlerAfter(context.pipeline(), "compress", "sampler_net_out");
         if (this.compressionDetected) {
            logged = true;
            PacketTrackerCommand.recordCompressedPacket(context, (ByteBuf)data, this.tracker, this.connectionId);
         }
      }

      if (!logged) {
         PacketTrackerCommand.logPacketContext(context, (ByteBuf)data, this.tracker, this.connectionId, false);
      }

      context.write(data, promise);
   }
}
