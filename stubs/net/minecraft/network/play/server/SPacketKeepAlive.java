// Stand-in for Minecraft 1.10 (not the game's code): the server's keep-alive; the client answers it.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class SPacketKeepAlive implements Packet {
    private int id;

    public SPacketKeepAlive() {}

    public SPacketKeepAlive(int id) {
        this.id = id;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        id = buf.func_150792_a();
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_150787_b(id);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayClient) handler).handleKeepAlive(this);
    }

    public int getId() {
        return id;
    }
}
