// Stand-in for Minecraft 1.10 (not the game's code): the direction a packet travels.
package net.minecraft.network;

public enum EnumPacketDirection {
    SERVERBOUND,
    CLIENTBOUND
}
