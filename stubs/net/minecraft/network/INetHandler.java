// Stand-in for Minecraft 1.10 (not the game's code): what processes a connection's received packets.
package net.minecraft.network;

public interface INetHandler {
}
