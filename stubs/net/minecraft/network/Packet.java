// Stand-in for Minecraft 1.10 (not the game's code): a protocol packet.
package net.minecraft.network;

public interface Packet {
    /** Reads the packet's fields (after the id). */
    void func_148837_a(PacketBuffer buf);

    /** Writes the packet's fields (after the id). */
    void func_148840_b(PacketBuffer buf);

    /** Hands the packet to the connection's handler. */
    void func_148833_a(INetHandler handler);
}
