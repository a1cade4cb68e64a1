/*
 * Passes each inbound ByteBuf to PacketTrackerCommand.logPacketContext with the inbound flag, and writes
 * a close line stamped HH:MM:SS.mmm to the session log when the channel goes inactive. Until
 * PacketTrackerCommand.moveHandlerAfter reports success for the "decompress" stage, each read retries the
 * install.
 */
package sampler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler.Sharable;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.io.IOException;

@Sharable
final class NetInboundHandler extends ChannelInboundHandlerAdapter {
   private final TrackerSession tracker;
   private final int connectionId;
   private boolean compressionDetected;

   public NetInboundHandler(TrackerSession tracker, int connectionId) {
      this.tracker = tracker;
      this.connectionId = connectionId;
   }

   @Override
   public final void channelInactive(ChannelHandlerContext context) throws Exception {
      if (this.tracker.log != null) {
         // Locking on the shared writer keeps lines from different connections from interleaving.
         // A write failure is only logged, so the inactive event still propagates.
         synchronized(this.tracker.log) {
            try {
               this.tracker.log.write(String.format("[%tH:%<tM:%<tS.%<tL][%d] Connection closed.%n", System.currentTimeMillis(), this.connectionId));
               this.tracker.log.flush();
            } catch (IOException e) {
               SamplerMod.logger.warn("Packet tracker log write failed.", e);
            }

         }
      }

      super.channelInactive(context);
   }

   public final void channelRead(ChannelHandlerContext context, Object data) {
      boolean compressionInstalled = false;
      if (!this.compressionDetected) {
         compressionInstalled = PacketTrackerCommand.moveHandlerAfter(context.pipeline(), "decompress", "sampler_net_in");
         this.compressionDetected = compressionInstalled;
      }

      // The read on which the codec is first installed is not logged here. Once
      // compressionDetected is true the local stays false, so every later read is logged. Data is
      // always forwarded unchanged.
      if (!compressionInstalled) {
         PacketTrackerCommand.logPacketContext(context, (ByteBuf)data, this.tracker, this.connectionId, true);
      }

      context.fireChannelRead(data);
   }
}
