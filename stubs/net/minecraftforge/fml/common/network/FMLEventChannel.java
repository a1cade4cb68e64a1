// Stand-in for Forge 1.10 (not Forge's code): a mod's named channel; its payloads reach the @SubscribeEvent methods registered on it.
package net.minecraftforge.fml.common.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    private final EventBus eventBus = new EventBus();

    public void register(Object handler) {
        eventBus.register(handler);
    }

    void fireEvent(FMLNetworkEvent event) {
        eventBus.post(event);
    }

    /** Sends from the game's client to its server; dropped when the client has no open connection. */
    public void sendToServer(FMLProxyPacket packet) {
        Minecraft minecraft = Minecraft.func_71410_x();
        NetHandlerPlayClient connection = minecraft == null ? null : minecraft.func_147114_u();
        if (connection == null || !connection.func_147298_b().func_150724_d()) return;
        connection.func_147298_b().func_179288_a(packet, null);
    }
}
