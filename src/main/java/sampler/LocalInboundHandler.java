/*
 * Logs inbound Packet objects by rebuilding their bytes. The packet's connection state and its id
 * for this direction are looked up, the id and then the packet are handed a fresh unpooled buffer,
 * and the result goes to PacketTrackerCommand.logPacket with the inbound flag. Close events add a
 * timestamped line to the session log.
 */
package sampler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.io.IOException;

import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

final class LocalInboundHandler extends ChannelInboundHandlerAdapter {
   private final TrackerSession tracker;
   private final int connectionId;
   private final EnumPacketDirection direction;

   public LocalInboundHandler(TrackerSession tracker, int connectionId, EnumPacketDirection direction) {
      this.tracker = tracker;
      this.connectionId = connectionId;
      this.direction = direction;
   }

   @Override
   public final void channelInactive(ChannelHandlerContext context) throws Exception {
      if (this.tracker.log != null) {
         // Synchronizing on the shared writer keeps close lines from different connections whole.
         // An IOException is reported as a warning and never stops the event.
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
      Packet packet = (Packet)data;
      EnumConnectionState state = EnumConnectionState.func_150752_a(packet);
      Integer i;
      // Both lookups must succeed. A packet with no state or id is reported on standard output
      // instead, and it is still forwarded.
      if (state != null && (i = state.func_179246_a(this.direction, packet)) != null) {
         ByteBuf buffer = Unpooled.buffer();
         PacketBuffer packetbuffer = new PacketBuffer(buffer);
         packetbuffer.func_150787_b(i);
         packet.func_148840_b(packetbuffer);
         PacketTrackerCommand.logPacket(state, buffer, this.tracker, this.connectionId, true);
      } else {
         System.out.println("Can't determine state/id for " + packet.getClass());
      }

      context.fireChannelRead(data);
   }
}
