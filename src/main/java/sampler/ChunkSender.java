package sampler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

/**
 * The mod's network side (SamplerMod.syncSender) on its channel. Server to client, the first byte
 * is the type: 1 opens a transfer, 2 carries a chunk of it, 3 completes it; the client hands them
 * to RemoteFileReceiver. Client to server, type 1 lists the download methods the client takes,
 * sent once the client knows the server's version.
 */
public final class ChunkSender {
    static final String CHANNEL = "Sampler";

    final FMLEventChannel channel;
    /** On the client, the server's version of the mod; 0.0 while unknown. */
    volatile int majorVersion, minorVersion;
    private final AtomicInteger transferIds = new AtomicInteger();

    public ChunkSender() {
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        channel.register(this);
    }

    /**
     * Stores the server's version. Once it is known, the client tells the server the one method it
     * takes: the long header (Embedded) or the short one (EmbeddedOld), as RemoteFileReceiver reads
     * for that version.
     */
    void setRemoteVersion(int major, int minor) {
        majorVersion = major;
        minorVersion = minor;
        if (major == 0 && minor == 0) return;

        Permission method = RemoteFileReceiver.hasLongHeader(this) ? Permission.Embedded : Permission.EmbeddedOld;
        ByteBuffer buffer = ByteBuffer.allocate(3);
        buffer.put((byte) 1);
        buffer.put((byte) 1);
        buffer.put((byte) method.ordinal());
        buffer.flip();
        channel.sendToServer(createPacket(buffer));
    }

    /** Server: a client's list of the download methods it takes becomes that player's permissions. */
    @SubscribeEvent
    public void onServerPacket(FMLNetworkEvent.ServerCustomPacketEvent event) {
        ByteBuf data = event.getPacket().payload();
        if (data.readByte() != 1) return;
        Set permissions = EnumSet.noneOf(Permission.class);
        Permission[] methods = Permission.values();
        for (int count = data.readUnsignedByte(); count > 0; count--) {
            int method = data.readUnsignedByte();
            if (method < methods.length) permissions.add(methods[method]);
        }
        FileUploader.setPermissions(event.getHandler().field_147369_b, permissions);
    }

    /** Client: transfer packets (types 1 to 3) go to RemoteFileReceiver as 0 to 2. */
    @SubscribeEvent
    public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
        ByteBuf data = event.getPacket().payload();
        int type = data.readByte();
        if (type >= 1 && type <= 3) {
            RemoteFileReceiver.handlePacket(this, type - 1, new ByteBufInputStream(data));
        }
    }

    /**
     * Opens a transfer on the player's client: type 1, in the long form a header byte (no flags
     * set) that the receiver skips, then the transfer id and the file name. Returns the id, or 0
     * when the packet can't be sent.
     */
    int beginTransfer(EntityPlayerMP player, String fileName, boolean longForm) throws IOException {
        int id = transferIds.incrementAndGet();
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(1);
        if (longForm) buf.writeByte(0);
        buf.writeInt(id);
        new ByteBufOutputStream(buf).writeUTF(fileName);
        return sendTo(new FMLProxyPacket(new PacketBuffer(buf), CHANNEL), player, null) ? id : 0;
    }

    /**
     * Sends the stream's next chunk of up to maxSize bytes (type 2, id, size, bytes) and adds it to
     * the CRC; the listener hears when it has gone out. Returns the chunk's size, -1 at the end of
     * the stream (nothing is sent), 0 when the packet can't be sent.
     */
    int sendChunk(EntityPlayerMP player, int id, InputStream in, CRC32 crc, int maxSize, ProgressListener listener) throws IOException {
        byte[] bytes = new byte[maxSize];
        int size = 0;
        int count;
        while (size < maxSize && (count = in.read(bytes, size, maxSize - size)) != -1) {
            size += count;
        }
        if (size == 0) return -1;

        crc.update(bytes, 0, size);
        ByteBuf buf = Unpooled.buffer(9 + size);
        buf.writeByte(2);
        buf.writeInt(id);
        buf.writeInt(size);
        buf.writeBytes(bytes, 0, size);
        return sendTo(new FMLProxyPacket(new PacketBuffer(buf), CHANNEL), player, listener) ? size : 0;
    }

    /** A packet on the mod's channel holding what is left in the buffer. */
    FMLProxyPacket createPacket(ByteBuffer buffer) {
        return new FMLProxyPacket(new PacketBuffer(Unpooled.wrappedBuffer(buffer)), CHANNEL);
    }

    /**
     * Sends to the player's client through the player's connection, whose network dispatcher makes
     * the packet a custom payload; false when the player has no open connection.
     */
    static boolean sendTo(FMLProxyPacket packet, EntityPlayerMP player, GenericFutureListener<? extends Future<? super Void>> listener) {
        NetHandlerPlayServer connection = player.field_71135_a;
        if (connection == null || !connection.func_147362_b().func_150724_d()) return false;
        connection.func_147362_b().func_179288_a(packet, listener);
        return true;
    }
}
