// Stand-in for Forge 1.10 (not Forge's code): the client's part of FML's handshake: checks the server's mod list with every mod's @NetworkCheckHandler.
package net.minecraftforge.fml.common.network.handshake;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.network.NetworkCheckHandler;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HandshakeMessageHandler extends ChannelInboundHandlerAdapter {
    private static final Logger LOGGER = LogManager.getLogger("FML");
    public static final String CHANNEL = "FML|HS";
    /** The discriminator of the mod list message. */
    private static final int MOD_LIST = 2;

    private final CountDownLatch done = new CountDownLatch(1);

    /** The server's mod list message: discriminator, varint count, then each mod's id and version. */
    public static SPacketCustomPayload modListPacket() {
        ByteBuf data = Unpooled.buffer();
        data.writeByte(MOD_LIST);
        PacketBuffer buf = new PacketBuffer(data);
        List<ModContainer> mods = Loader.instance().getModList();
        buf.func_150787_b(mods.size());
        for (ModContainer mod : mods) {
            buf.func_180714_a(mod.getModId());
            buf.func_180714_a(mod.getVersion());
        }
        return new SPacketCustomPayload(CHANNEL, buf);
    }

    /** Takes the handshake message off the client's pipeline; everything else passes on. */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (!(msg instanceof SPacketCustomPayload) || !CHANNEL.equals(((SPacketCustomPayload) msg).getChannelName())) {
            ctx.fireChannelRead(msg);
            return;
        }
        ByteBuf data = ((SPacketCustomPayload) msg).getBufferData();
        if (data.getByte(data.readerIndex()) != MOD_LIST) {
            ctx.fireChannelRead(msg);
            return;
        }
        PacketBuffer buf = new PacketBuffer(data.skipBytes(1));
        Map<String, String> remoteMods = new LinkedHashMap<String, String>();
        for (int n = buf.func_150792_a(); n > 0; n--) {
            String id = buf.func_150789_c(64);
            remoteMods.put(id, buf.func_150789_c(64));
        }
        ctx.pipeline().remove(this);
        try {
            if (!checkModLists(remoteMods, Side.SERVER)) {
                LOGGER.warn("The server's mod list {} was refused, disconnecting.", remoteMods);
                ctx.close();
            }
        } finally {
            done.countDown();
        }
    }

    /** Calls every mod's @NetworkCheckHandler methods with the remote mods; false once any refuses. */
    private static boolean checkModLists(Map<String, String> remoteMods, Side remoteSide) throws Exception {
        boolean accepted = true;
        for (ModContainer mod : Loader.instance().getModList()) {
            Object instance = mod.getMod();
            if (instance == null) continue;
            for (Method method : instance.getClass().getMethods()) {
                if (!method.isAnnotationPresent(NetworkCheckHandler.class)) continue;
                if (!((Boolean) method.invoke(instance, remoteMods, remoteSide)).booleanValue()) {
                    LOGGER.warn("Mod {} refuses the remote mods.", mod.getModId());
                    accepted = false;
                }
            }
        }
        return accepted;
    }

    public boolean awaitDone(long timeoutMs) throws InterruptedException {
        return done.await(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
