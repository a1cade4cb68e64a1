// Stand-in for Minecraft 1.10 (not the game's code): a remote client's side of the login.
package net.minecraft.client.network;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.EnumConnectionState;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.login.server.SPacketEnableCompression;
import net.minecraft.network.login.server.SPacketLoginSuccess;

public class NetHandlerLoginClient implements INetHandler {
    private final NetworkManager netManager;
    private final CountDownLatch loggedIn = new CountDownLatch(1);

    public NetHandlerLoginClient(NetworkManager netManager) {
        this.netManager = netManager;
        netManager.setNetHandler(this);
    }

    /**
     * This stub sets the threshold on any channel, unlike Minecraft, which skips it on a local
     * channel.
     */
    public void handleEnableCompression(SPacketEnableCompression packet) {
        netManager.setCompressionThreshold(packet.getThreshold());
    }

    public void handleLoginSuccess(SPacketLoginSuccess packet) {
        netManager.setConnectionState(EnumConnectionState.PLAY);
        new NetHandlerPlayClient(netManager, false);
        loggedIn.countDown();
    }

    public boolean awaitLogin(long timeoutMs) throws InterruptedException {
        return loggedIn.await(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
