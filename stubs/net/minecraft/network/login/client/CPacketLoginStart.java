// Stand-in for Minecraft 1.10 (not the game's code): the client's login request with the player's name.
package net.minecraft.network.login.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.network.NetHandlerLoginServer;

/**
 * Keeps a bare name, where the game's packet wraps it in an id-less profile.
 */
public class CPacketLoginStart implements Packet {
    private String name;

    public CPacketLoginStart() {}

    public CPacketLoginStart(String name) {
        this.name = name;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        name = buf.func_150789_c(16);
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_180714_a(name);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerLoginServer) handler).processLoginStart(this);
    }

    public String getName() {
        return name;
    }
}
