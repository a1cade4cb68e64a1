// Stand-in for Minecraft 1.10 (not the game's code): the client's first packet, naming the state it wants next.
package net.minecraft.network.handshake.client;

import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.network.NetHandlerLoginServer;

public class C00Handshake implements Packet {
    public static final int PROTOCOL_VERSION = 210;

    private int protocolVersion;
    private String ip;
    private int port;
    private EnumConnectionState requestedState;

    public C00Handshake() {}

    public C00Handshake(String ip, int port, EnumConnectionState requestedState) {
        this.protocolVersion = PROTOCOL_VERSION;
        this.ip = ip;
        this.port = port;
        this.requestedState = requestedState;
    }

    @Override
    public void func_148837_a(PacketBuffer buf) {
        protocolVersion = buf.func_150792_a();
        ip = buf.func_150789_c(255);
        port = buf.readUnsignedShort();
        // Any state id other than 2 becomes PLAY in this stub, unlike the game, where id 1 gives
        // STATUS.
        requestedState = buf.func_150792_a() == 2 ? EnumConnectionState.LOGIN : EnumConnectionState.PLAY;
    }

    @Override
    public void func_148840_b(PacketBuffer buf) {
        buf.func_150787_b(protocolVersion);
        buf.func_180714_a(ip);
        buf.writeShort(port);
        buf.func_150787_b(requestedState == EnumConnectionState.LOGIN ? 2 : 1);
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerLoginServer) handler).processHandshake(this);
    }

    public EnumConnectionState getRequestedState() {
        return requestedState;
    }
}
