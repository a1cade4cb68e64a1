/*
 * Forge mod entry point that ties the sampler to the game's life cycle. The constructor publishes
 * the instance and logger, and preInit checks the coremod, registers event handlers and commands,
 * loads the profiler class for the physical side and creates the shared SamplerState. Startup
 * sampling ends once, on a dedicated server when it has started or on the client at the first tick
 * where the checked field is non-null; its samples are then exported to startup.nps. The network
 * check resets the remote mod version during a handshake and registers a JoinListener for versions
 * above 1.26.
 */
package sampler;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventHandler;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent.ClientTickEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent.Phase;
import net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent;
import net.minecraftforge.fml.common.network.NetworkCheckHandler;
import net.minecraftforge.fml.common.network.handshake.HandshakeMessageHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Mod entry point.
 *
 * The singleton instance carries a CommonProxy for common events and a ClientProxy if
 * running on the client side.
 */
@Mod(modid=ServerInstance.MODID, name="Sampling Performance Profiler", version=ServerInstance.VERSION, acceptableRemoteVersions="*")
public class ServerInstance {

    private static ServerInstance instance;
    public static final ServerInstance getInstance() {
        return ServerInstance.instance;
    }
    
    public ServerInstance() {
        // Set in the constructor so getInstance and logger are available before any event handler
        // runs.
        ServerInstance.instance = this;
        ServerInstance.logger = LogManager.getLogger(ServerInstance.MODID);
    }

    public static final String MODID = "sampler";
    public static final String VERSION = "1.70";

    public static Logger logger;

    public static ServerProxy proxy;

    @EventHandler @SuppressWarnings("unused")
    public void preInit(final FMLPreInitializationEvent ev) {

        // Loading fails if LoadingPlugin has no instance, since later handlers use its sampler.
        if (LoadingPlugin.getInstance() == null) {
            throw new RuntimeException("The coremod component of " + ServerInstance.MODID + " isn't loaded.");
        }

        this.commonProxy = new CommonProxy();

        // init server side events and command
        MinecraftForge.EVENT_BUS.register(this);

        // init client side events and command
        if (SamplerUtil.getSide().isClient()) {
            this.clientProxy = new ClientProxy();
            ClientCommandHandler.instance.func_71560_a((new ClientSamplerCommand())); 
        }

        try {

            if (SamplerUtil.getSide().isClient()) {
                // The class is chosen by name per physical side and created reflectively, so each
                // side loads only its own class; any failure aborts loading.
                ServerInstance.proxy = (ServerProxy) Class.forName("sampler.ClientProxy").newInstance();
            } else {
                ServerInstance.proxy = (ServerProxy) Class.forName("sampler.ServerProxy").newInstance();
            }
        } catch (final Exception probe) {
            throw new RuntimeException(probe);
        }

        // Created last; until then checkNetworkVersion returns true without doing anything.
        ServerInstance.samplerState = new SamplerState();

    }

    @EventHandler @SuppressWarnings("unused")
    public void serverStarting(final FMLServerStartingEvent ev) {

        // init server command
        ev.registerServerCommand(new ServerSamplerCommand());

    }

    @EventHandler @SuppressWarnings("unused")
    public void serverStarted(final FMLServerStartedEvent ev) {
        /*
         * On a dedicated server, startup sampling ends once the server has started.
         */
        if (SamplerUtil.getSide().isServer()) {
            // stopStartupSampling ignores repeated calls, so this path and the client tick path
            // can both reach it.
            this.stopStartupSampling();
        }
        SamplerHooks.onServerStarted();
    }

    @EventHandler @SuppressWarnings("unused")
    public void serverStopping(final FMLServerStoppingEvent ev) {
        LoadingPlugin.getInstance().sampler.stop();
        SamplerHooks.onServerStopping();
    }

    /*
     * On the client, startup sampling ends on the first client tick
     * at which the in-game GUI exists.
     */
    @SubscribeEvent @SideOnly(Side.CLIENT) @SuppressWarnings("unused")
    public void onClientTick(final ClientTickEvent ev) {

        // Only the START phase runs, so the work happens once per tick rather than twice.
        if (ev.phase != Phase.START)
            return;

        // Checked every tick, but stopStartupSampling acts only on its first call.
        if (Minecraft.func_71410_x().field_71456_v != null)
            this.stopStartupSampling();

        MessageQueue.flushClientMessages();
    }

    /*
     * Run the per-tick hooks and deliver queued messages at the start of each server tick.
     */
    @SubscribeEvent @SuppressWarnings("unused")
    public void onServerTick(final ServerTickEvent ev) {

        if (ev.phase != Phase.START)
            return;

        SamplerHooks.onServerTick();

        MessageQueue.flushServerMessages();
    }

    @NetworkCheckHandler @SuppressWarnings("unused")
    public boolean checkNetworkVersion(final Map versions, final Side side) {

        if (side == Side.SERVER) {
            if (ServerInstance.samplerState == null) {
                return true;
            }

            boolean from_handshake = false;
            final String handler = HandshakeMessageHandler.class.getName();
            // The check acts only when HandshakeMessageHandler is on the current call stack; any
            // other caller gets true at once.
            for (final StackTraceElement location : Thread.currentThread().getStackTrace()) {
                if (location.getClassName().equals(handler)) {
                    from_handshake = true;
                    break;
                }
            }
            if (!from_handshake) {
                return true;
            }

            // Reset before parsing, so a remote side without the mod or with an unparsable version
            // stays at 0.0.
            ServerInstance.samplerState.setRemoteVersion(0, 0);

            String remote;
            if ((remote = (String) versions.get(ServerInstance.MODID)) == null) {
                return true;
            }

            // Exactly two dot-separated numbers are needed: "1.27" gives 1 and 27, while "1.27.1"
            // does not match.
            final Matcher decoder = ServerInstance.versionPattern.matcher(remote);
            if (!decoder.matches()) {
                return true;
            }

            final int major = Integer.valueOf(decoder.group(1));
            final int minor = Integer.valueOf(decoder.group(2));
            // Versions above 1.26 register a listener: 1.27 and 2.0 do, 1.26 and 1.5 don't. The
            // listener, not this method, stores the version.
            if (major > 1 || major == 1 && minor > 26) {
                MinecraftForge.EVENT_BUS.register(new JoinListener(major, minor));
            }

        }
        // Always true, so the version never blocks a connection.
        return true;
    }

    /*
     * Stop startup sampling.
     */
    private final void stopStartupSampling() {

        // startupPending makes the stop, export and shutdown run at most once.
        if (!this.startupPending)
            return;
        this.startupPending = false;

        final Sampler sampler = LoadingPlugin.getInstance().sampler;

        sampler.stop();
        logger.info("startup sampling stopped");

        /*
         * Export the startup samples.
         */
        try {
            // A relative name, so startup.nps lands in the working directory.
            sampler.export(new File("startup.nps"));
        } catch (final IOException failed) {
            logger.warn("Startup sample export failed.", failed);
        } catch (final SamplingException failed) {
                logger.warn("Startup sample export failed.", failed);
        }

        // Shut down the sampler thread and wait for it to end
        sampler.state.set(3);
        synchronized (sampler) {
            sampler.notifyAll();
        }
        sampler.thread.interrupt();
        try {
            sampler.thread.join();
        } catch (final InterruptedException e) {}

    }

    /**
     * Starts true and is cleared by the first stopStartupSampling call.
     */
    private boolean startupPending = true;

    private static final Pattern versionPattern = Pattern.compile("^(\\d+)\\.(\\d+)$");

    /*
     * The active sampling control instance.
     */
    public static Sampler sampler = Sampler.create();

    public static SamplerState samplerState;

    public CommonProxy commonProxy;
    public ClientProxy clientProxy;

}
