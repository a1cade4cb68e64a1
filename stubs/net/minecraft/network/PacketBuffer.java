// Stand-in for Minecraft 1.10 (not the game's code): protocol reader/writer over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public ByteBuf buffer() {
        return buf;
    }

    public static int varIntSize(int value) {
        int size = 1;
        while ((value & ~0x7f) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** readVarInt: 7 bits a byte, low bits first, at most 5 bytes. */
    public int func_150792_a() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7f) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarInt */
    public PacketBuffer func_150787_b(int value) {
        while ((value & ~0x7f) != 0) {
            buf.writeByte((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    /** readString: varint byte length, then UTF-8; refuses strings longer than maxLength characters. */
    public String func_150789_c(int maxLength) {
        int length = func_150792_a();
        if (length > maxLength * 4) throw new IllegalStateException("String too long: " + length + " bytes, max " + maxLength * 4);
        if (length < 0) throw new IllegalStateException("Negative string length");
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " chars, max " + maxLength);
        return s;
    }

    /** writeString */
    public PacketBuffer func_180714_a(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        func_150787_b(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readByteArray: varint length, then the bytes. */
    public byte[] func_179251_a() {
        byte[] bytes = new byte[func_150792_a()];
        buf.readBytes(bytes);
        return bytes;
    }

    /** writeByteArray */
    public PacketBuffer func_179250_a(byte[] bytes) {
        func_150787_b(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public void writeInt(int value) {
        buf.writeInt(value);
    }

    public long readLong() {
        return buf.readLong();
    }

    public void writeLong(long value) {
        buf.writeLong(value);
    }

    public int readUnsignedShort() {
        return buf.readUnsignedShort();
    }

    public void writeShort(int value) {
        buf.writeShort(value);
    }

    /** The rest of this buffer as its own buffer, leaving this one read to the end. */
    public ByteBuf readRest() {
        return buf.readBytes(buf.readableBytes());
    }

    /** Copies what is readable in data without moving data's reader index. */
    public void writeRest(ByteBuf data) {
        buf.writeBytes(data, data.readerIndex(), data.readableBytes());
    }
}
