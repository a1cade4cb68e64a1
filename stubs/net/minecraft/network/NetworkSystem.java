// Stand-in for Minecraft 1.10 (not the game's code): the server's connections, local (in-process) and over TCP on 127.0.0.1.
package net.minecraft.network;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.DefaultEventLoopGroup;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.local.LocalServerChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.handshake.client.C00Handshake;
import net.minecraft.network.login.client.CPacketLoginStart;
import net.minecraft.network.play.server.SPacketChunkData;
import net.minecraft.network.play.server.SPacketKeepAlive;
import net.minecraft.network.play.server.SPacketTimeUpdate;
import net.minecraft.server.network.NetHandlerLoginServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.handshake.HandshakeMessageHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NetworkSystem {
    private static final Logger LOGGER = LogManager.getLogger("NetworkSystem");
    public static final int COMPRESSION_THRESHOLD = 256;
    private static final long CONNECT_TIMEOUT_MS = 10000L;

    /** Every server-side connection; the list is its own lock. */
    private final List<NetworkManager> networkManagers = Collections.synchronizedList(new ArrayList<NetworkManager>());
    private final Map<String, EntityPlayerMP> pendingLogins = new ConcurrentHashMap<String, EntityPlayerMP>();
    private final BlockingQueue<NetworkManager> acceptedLocal = new LinkedBlockingQueue<NetworkManager>();
    private final List<Channel> clientChannels = Collections.synchronizedList(new ArrayList<Channel>());
    private EventLoopGroup serverGroup, clientGroup, localServerGroup, localClientGroup;
    private Channel tcpEndpoint, localEndpoint;
    private volatile EntityPlayerMP pendingLocalPlayer;
    private int tickCounter;

    /**
     * Client mode: connects the game's client to the in-process server over a local channel that
     * carries packet objects (pipeline: "packet_handler" only), runs the FML handshake on the
     * client, and makes it the client's connection.
     */
    public synchronized void openLocalConnection(EntityPlayerMP player) {
        if (localEndpoint == null) {
            localServerGroup = new DefaultEventLoopGroup(1, threads("Netty Server IO #%d"));
            localClientGroup = new DefaultEventLoopGroup(1, threads("Netty Local Client IO #%d"));
            localEndpoint = new ServerBootstrap().group(localServerGroup).channel(LocalServerChannel.class)
                    .childHandler(new ChannelInitializer<Channel>() {
                        @Override
                        protected void initChannel(Channel ch) throws Exception {
                            NetworkManager manager = new NetworkManager(EnumPacketDirection.SERVERBOUND);
                            ch.pipeline().addLast("packet_handler", manager);
                            // The local connection starts straight in PLAY with a play handler. In
                            // the game it starts in HANDSHAKING and logs in through the handshake
                            // and login packets, as a network connection does.
                            manager.setConnectionState(EnumConnectionState.PLAY);
                            new NetHandlerPlayServer(manager, pendingLocalPlayer);
                            addConnection(manager);
                            acceptedLocal.put(manager);
                        }
                    }).bind(new LocalAddress("integrated-server")).syncUninterruptibly().channel();
        }

        pendingLocalPlayer = player;
        final NetworkManager client = new NetworkManager(EnumPacketDirection.CLIENTBOUND);
        final HandshakeMessageHandler handshake = new HandshakeMessageHandler();
        Channel channel = new Bootstrap().group(localClientGroup).channel(LocalChannel.class)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast("fml:handshake", handshake).addLast("packet_handler", client);
                    }
                }).connect(localEndpoint.localAddress()).syncUninterruptibly().channel();
        clientChannels.add(channel);
        client.setConnectionState(EnumConnectionState.PLAY);
        NetHandlerPlayClient clientHandler = new NetHandlerPlayClient(client, true);
        try {
            NetworkManager server = acceptedLocal.poll(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (server == null) throw new IllegalStateException("the local connection was not accepted");
            server.sendPacket(HandshakeMessageHandler.modListPacket());
            if (!handshake.awaitDone(CONNECT_TIMEOUT_MS)) throw new IllegalStateException("the FML handshake did not finish");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        Minecraft.func_71410_x().connection = clientHandler;
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent(client));
    }

    /**
     * Server mode: a remote client (without mods) connects over TCP to 127.0.0.1 and logs in as
     * the player; the pipelines carry framed, encoded bytes ("splitter", "decoder", "prepender",
     * "encoder", "packet_handler"), with "decompress"/"compress" added at login.
     */
    public synchronized void openNetworkConnection(EntityPlayerMP player) {
        if (tcpEndpoint == null) {
            serverGroup = new NioEventLoopGroup(2, threads("Netty Server IO #%d"));
            clientGroup = new NioEventLoopGroup(1, threads("Netty Client IO #%d"));
            // Port 0 lets the system choose a free port, which is read back later through
            // localAddress. The game's server binds the address and port it is given.
            tcpEndpoint = new ServerBootstrap().group(serverGroup).channel(NioServerSocketChannel.class)
                    .childOption(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                    .childHandler(new ChannelInitializer<Channel>() {
                        @Override
                        protected void initChannel(Channel ch) {
                            NetworkManager manager = new NetworkManager(EnumPacketDirection.SERVERBOUND);
                            addCodecs(ch.pipeline(), EnumPacketDirection.SERVERBOUND, EnumPacketDirection.CLIENTBOUND).addLast("packet_handler", manager);
                            new NetHandlerLoginServer(NetworkSystem.this, manager);
                            addConnection(manager);
                        }
                    }).bind(InetAddress.getLoopbackAddress(), 0).syncUninterruptibly().channel();
        }

        String name = player.func_70005_c_();
        pendingLogins.put(name, player);
        final NetworkManager client = new NetworkManager(EnumPacketDirection.CLIENTBOUND);
        InetSocketAddress address = (InetSocketAddress) tcpEndpoint.localAddress();
        Channel channel = new Bootstrap().group(clientGroup).channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        addCodecs(ch.pipeline(), EnumPacketDirection.CLIENTBOUND, EnumPacketDirection.SERVERBOUND).addLast("packet_handler", client);
                    }
                }).connect(address).syncUninterruptibly().channel();
        clientChannels.add(channel);
        NetHandlerLoginClient login = new NetHandlerLoginClient(client);
        client.sendPacket(new C00Handshake(address.getHostString(), address.getPort(), EnumConnectionState.LOGIN));
        client.setConnectionState(EnumConnectionState.LOGIN);
        client.sendPacket(new CPacketLoginStart(name));
        try {
            if (!login.awaitLogin(CONNECT_TIMEOUT_MS)) throw new IllegalStateException("login of " + name + " did not finish");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static ChannelPipeline addCodecs(ChannelPipeline pipeline, EnumPacketDirection in, EnumPacketDirection out) {
        // The game's server pipeline also puts "timeout" (a 30-second read timeout) and
        // "legacy_query" ahead of "splitter". Without them here, a silent client is never dropped
        // for idling.
        return pipeline.addLast("splitter", new NettyVarint21FrameDecoder())
                .addLast("decoder", new NettyPacketDecoder(in))
                .addLast("prepender", new NettyVarint21FrameEncoder())
                .addLast("encoder", new NettyPacketEncoder(out));
    }

    /** Lists the connection and tells the mods (FML's connection event) under the list's lock. */
    private void addConnection(NetworkManager manager) {
        synchronized (networkManagers) {
            networkManagers.add(manager);
            MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ServerConnectionFromClientEvent(manager));
        }
    }

    /** The player waiting for the login under that name, removed. */
    public EntityPlayerMP takePendingLogin(String name) {
        return pendingLogins.remove(name);
    }

    /**
     * Each server tick: drops closed connections, handles the play packets received, and sends
     * each player the time (every tick), a keep-alive (every second) and a chunk column (every
     * second, large enough to be compressed on network connections).
     */
    public void tick() {
        // The game's network tick only handles received packets and drops closed connections. In
        // the game, other classes send the time, keep-alive and chunk packets that this method
        // sends.
        tickCounter++;
        List<NetworkManager> managers;
        synchronized (networkManagers) {
            for (int i = networkManagers.size() - 1; i >= 0; i--) {
                // Closed connections are just dropped here, while the game first tells the
                // connection's handler about the disconnect.
                if (!networkManagers.get(i).func_150724_d()) networkManagers.remove(i);
            }
            managers = new ArrayList<NetworkManager>(networkManagers);
        }
        for (NetworkManager manager : managers) {
            // An exception from a handler escapes the tick here. The game catches it and
            // disconnects that player with an internal server error, unless the connection is
            // local.
            manager.processReceivedPackets();
            if (!(manager.getNetHandler() instanceof NetHandlerPlayServer)) continue;
            manager.sendPacket(new SPacketTimeUpdate(tickCounter, tickCounter % 24000));
            if (tickCounter % 20 == 0) {
                manager.sendPacket(new SPacketKeepAlive(tickCounter));
            } else if (tickCounter % 20 == 10) {
                int n = tickCounter / 20;
                manager.sendPacket(new SPacketChunkData(n % 3 - 1, n / 3 % 3 - 1, 1, chunkSection()));
            }
        }
    }

    /** One 16x16x16 section: stone below, dirt, then grass, as block ids. */
    private static byte[] chunkSection() {
        byte[] blocks = new byte[4096];
        for (int i = 0; i < blocks.length; i++) {
            int y = i >> 8;
            blocks[i] = (byte) (y < 12 ? 1 : y < 15 ? 3 : 2);
        }
        return blocks;
    }

    /** Closes every connection and endpoint and ends the network threads. */
    public synchronized void stop() {
        List<Channel> channels = new ArrayList<Channel>();
        synchronized (networkManagers) {
            for (NetworkManager manager : networkManagers) channels.add(manager.channel());
            networkManagers.clear();
        }
        channels.addAll(clientChannels);
        clientChannels.clear();
        if (tcpEndpoint != null) channels.add(tcpEndpoint);
        if (localEndpoint != null) channels.add(localEndpoint);
        for (Channel channel : channels) {
            channel.close().awaitUninterruptibly(1000L);
        }
        tcpEndpoint = localEndpoint = null;
        // The game keeps its event loop groups in static fields and does not shut them down. Here
        // each stop ends them, and the next open call makes new ones.
        for (EventLoopGroup group : new EventLoopGroup[] {serverGroup, clientGroup, localServerGroup, localClientGroup}) {
            if (group != null) group.shutdownGracefully(0L, 1L, TimeUnit.SECONDS).awaitUninterruptibly(5000L);
        }
        serverGroup = clientGroup = localServerGroup = localClientGroup = null;
        LOGGER.info("Network stopped.");
    }

    private static ThreadFactory threads(final String nameFormat) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, String.format(nameFormat, count.incrementAndGet()));
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
