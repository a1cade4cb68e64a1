// Stand-in for Minecraft 1.10 (not the game's code): one chunk column's block data.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class SPacketChunkData implements Packet {
    private int chunkX;
    private int chunkZ;
    private int availableSections;
    private byte[] data;

    public SPacketChunkData() {}

    public SPacketChunkData(int chunkX, int chunkZ, int availableSections, byte[] data) {
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.availableSections = availableSections;
        this.data = data;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        chunkX = buf.readInt();
        chunkZ = buf.readInt();
        // Unlike the game's packet, no full-chunk flag follows the coordinates and no tile-entity
        // list follows the data.
        availableSections = buf.func_150792_a();
        data = buf.func_179251_a();
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.writeInt(chunkX);
        buf.writeInt(chunkZ);
        buf.func_150787_b(availableSections);
        buf.func_179250_a(data);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        // The client renders nothing.
    }
}
