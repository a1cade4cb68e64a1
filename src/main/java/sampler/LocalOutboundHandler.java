/*
 * Outbound counterpart of the packet-object logger: each written Packet is re-encoded with its
 * state and id for the configured direction into a new buffer and logged with the outbound flag,
 * then passed on with its original promise.
 */
package sampler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

final class LocalOutboundHandler extends ChannelOutboundHandlerAdapter {
   private final TrackerSession tracker;
   private final int connectionId;
   private final EnumPacketDirection direction;

   public LocalOutboundHandler(TrackerSession tracker, int connectionId, EnumPacketDirection direction) {
      this.tracker = tracker;
      this.connectionId = connectionId;
      this.direction = direction;
   }

   public final void write(ChannelHandlerContext context, Object data, ChannelPromise promise) {
      Packet packet = (Packet)data;
      EnumConnectionState state = EnumConnectionState.func_150752_a(packet);
      Integer i;
      // An unresolvable packet goes to the mod logger as a warning rather than to standard output,
      // and the write proceeds either way.
      if (state != null && (i = state.func_179246_a(this.direction, packet)) != null) {
         ByteBuf buffer = Unpooled.buffer();
         PacketBuffer packetbuffer = new PacketBuffer(buffer);
         packetbuffer.func_150787_b(i);
         packet.func_148840_b(packetbuffer);
         PacketTrackerCommand.logPacket(state, buffer, this.tracker, this.connectionId, false);
      } else {
         SamplerMod.logger.warn("Can't determine state/id for " + packet.getClass());
      }

      // The original object, not the rebuilt buffer, continues down the pipeline.
      context.write(data, promise);
   }
}
