// Stand-in for Minecraft 1.10 (not the game's code): the client's answer to a keep-alive.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

/**
 * Offers no getter for the id, unlike the game's packet, whose key the server reads.
 */
public class CPacketKeepAlive implements Packet {
    private int id;

    public CPacketKeepAlive() {}

    public CPacketKeepAlive(int id) {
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
        ((NetHandlerPlayServer) handler).processKeepAlive(this);
    }
}
