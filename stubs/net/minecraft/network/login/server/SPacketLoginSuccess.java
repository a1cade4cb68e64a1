// Stand-in for Minecraft 1.10 (not the game's code): the server accepts the login; the connection enters PLAY.
package net.minecraft.network.login.server;

import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;

public class SPacketLoginSuccess implements Packet {
    private String uuid;
    private String name;

    public SPacketLoginSuccess() {}

    public SPacketLoginSuccess(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        // The uuid stays a string here; the game parses it with UUID.fromString, failing on
        // malformed text.
        uuid = buf.func_150789_c(36);
        name = buf.func_150789_c(16);
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_180714_a(uuid);
        buf.func_180714_a(name);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerLoginClient) handler).handleLoginSuccess(this);
    }
}
