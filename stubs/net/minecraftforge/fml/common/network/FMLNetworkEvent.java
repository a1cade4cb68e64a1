// Stand-in for Forge 1.10 (not Forge's code): network events: connections opened, and payloads arriving on a mod channel.
package net.minecraftforge.fml.common.network;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent extends Event {
    private final NetworkManager manager;

    protected FMLNetworkEvent(NetworkManager manager) {
        this.manager = manager;
    }

    public NetworkManager getManager() {
        return manager;
    }

    /** Posted on the main bus when the game's client has connected to a server. */
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
        public ClientConnectedToServerEvent(NetworkManager manager) {
            super(manager);
        }
    }

    /** Posted on the main bus when a client has connected to the server. */
    public static class ServerConnectionFromClientEvent extends FMLNetworkEvent {
        public ServerConnectionFromClientEvent(NetworkManager manager) {
            super(manager);
        }
    }

    /** Posted on a channel's bus, on the client's network thread. */
    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        private final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet, NetHandlerPlayClient handler) {
            super(handler.func_147298_b());
            this.packet = packet;
        }

        public FMLProxyPacket getPacket() {
            return packet;
        }
    }

    /** Posted on a channel's bus, on the server's thread. */
    public static class ServerCustomPacketEvent extends FMLNetworkEvent {
        private final FMLProxyPacket packet;
        private final NetHandlerPlayServer handler;

        public ServerCustomPacketEvent(FMLProxyPacket packet, NetHandlerPlayServer handler) {
            super(handler.func_147362_b());
            this.packet = packet;
            this.handler = handler;
        }

        public FMLProxyPacket getPacket() {
            return packet;
        }

        public NetHandlerPlayServer getHandler() {
            return handler;
        }
    }
}
