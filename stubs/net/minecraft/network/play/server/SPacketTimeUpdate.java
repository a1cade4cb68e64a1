// Stand-in for Minecraft 1.10 (not the game's code): the world's time, sent every tick.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class SPacketTimeUpdate implements Packet {
    private long totalWorldTime;
    private long worldTime;

    public SPacketTimeUpdate() {}

    public SPacketTimeUpdate(long totalWorldTime, long worldTime) {
        this.totalWorldTime = totalWorldTime;
        this.worldTime = worldTime;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        totalWorldTime = buf.readLong();
        worldTime = buf.readLong();
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.writeLong(totalWorldTime);
        buf.writeLong(worldTime);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        // The client keeps no clock.
    }
}
