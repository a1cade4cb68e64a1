// Stand-in for Minecraft 1.10 (not the game's code): tells the client to compress from here on.
package net.minecraft.network.login.server;

import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class SPacketEnableCompression implements Packet {
    private int threshold;

    public SPacketEnableCompression() {}

    public SPacketEnableCompression(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        threshold = buf.func_150792_a();
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_150787_b(threshold);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerLoginClient) handler).handleEnableCompression(this);
    }

    public int getThreshold() {
        return threshold;
    }
}
