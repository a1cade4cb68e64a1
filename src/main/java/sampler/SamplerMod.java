/*
 * Wires a sampling profiler into the Forge mod lifecycle. preInit checks that the loading plugin
 * exists, creates the tick sample holders, registers event listeners and commands, and loads a
 * proxy chosen by side. The loading plugin's startup sampling is stopped, exported to startup.nps
 * and its thread joined. On the server side this happens when the server has started, and on a
 * client at a start-phase tick once the in-game GUI exists; the startupPending flag makes any
 * later call do nothing. The tick handlers forward start-phase ticks to SamplingControl and flush
 * MessageQueue. The network check resets the version stored on syncSender and, for a newer
 * Sampler, defers setting it through SamplingStarter.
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

@Mod(modid="Sampler", name="Sampling Performance Profiler", version="1.69", acceptableRemoteVersions="*")
public class SamplerMod
{

    /**
     * Matches exactly two dot-separated digit groups: "1.69" yields groups "1" and "69", while
     * "1.69.1" or "v1.69" do not match.
     */
    private final static Pattern VERSION_PATTERN = Pattern.compile("^(\\d+)\\.(\\d+)$");
    
    public static Sampler sampler = Sampler.create();
    /**
     * Set by the constructor, so getInstance returns null until Forge has constructed the mod.
     */
    private static SamplerMod instance = null;

    public static SamplerMod getInstance() {
        return instance;
    }

    public static Logger logger;
    public static ServerProxy proxy;
    public static ChunkSender syncSender;

    public ServerTickSamples serverTickSamples;
    public ClientTickSamples clientTickSamples;

    public SamplerMod()
    {
        instance = this;
        logger = LogManager.getLogger("sampler");
    }

    @EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        // Stopping here means later uses of LoadingPlugin.getInstance().profiler, in
        // stopStartupSampling and onServerStopping, never meet a null plugin.
        if(LoadingPlugin.getInstance() == null)
        {
            throw new RuntimeException("The coremod component of Sampler isn't loaded.");
        }

        serverTickSamples = new ServerTickSamples();
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(SamplingControl.events);

        // On the server side clientTickSamples stays null and no client command is registered.
        if(SamplerUtil.getSide().isClient())
        {
            clientTickSamples = new ClientTickSamples();
            ClientCommandHandler.instance.func_71560_a(new ClientSampleCommand());
        }
        
        try
        {
            // Loading by name means sampler.ClientProxy is only loaded on the client.
            if(SamplerUtil.getSide().isClient())
                proxy = (ServerProxy) Class.forName("sampler.ClientProxy").newInstance();
            else
                proxy = (ServerProxy) Class.forName("sampler.ServerProxy").newInstance();
        }
        catch(Exception e)
        {
            // Wrapped unchecked because preInit declares no checked exceptions; a proxy that
            // cannot be created stops mod loading.
            throw new RuntimeException(e);
        }

        syncSender = new ChunkSender();
    }

    @EventHandler
    public void onServerStarting(FMLServerStartingEvent event)
    {
        event.registerServerCommand(new CommandContext());
    }
    
    @EventHandler
    public void onServerStarted(FMLServerStartedEvent event)
    {
        // On a client, onClientTick ends startup sampling instead, once the game has finished
        // loading.
        if(SamplerUtil.getSide().isServer()) {
            stopStartupSampling();
        }

        SamplingControl.onServerStarted();
    }

    @EventHandler
    public void onServerStopping(FMLServerStoppingEvent event)
    {
        LoadingPlugin.getInstance().profiler.stop();
        SamplingControl.onServerStopping();
    }

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public void onClientTick(ClientTickEvent event)
    {
        // Both tick handlers act once per tick by ignoring the END phase.
        if (event.phase != Phase.START)
            return;

        if(Minecraft.func_71410_x().field_71456_v != null)
        {
            // Once the in-game GUI exists the client has finished loading,
            // so the startup sampling can end
            stopStartupSampling();
        }

        MessageQueue.flushClientMessages();
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent event)
    {
        if (event.phase != Phase.START)
            return;

        SamplingControl.onServerTick();
        MessageQueue.flushServerMessages();
    }

    @NetworkCheckHandler
    public boolean checkNetworkVersion(Map<String, String> map, Side side)
    {
        if(side == Side.SERVER)
        {
            // Before preInit has created syncSender there is nothing to record; every path through
            // this check accepts the connection.
            if(syncSender == null) return true;
            
            // Walk the call stack to tell a real client handshake apart from other callers of this
            // check. Only a handshake should touch the stored remote version.
            boolean connecting = false;
            String handshakeClass = HandshakeMessageHandler.class.getName();
            for(StackTraceElement ste : Thread.currentThread().getStackTrace())
            {
                if(ste.getClassName().equals(handshakeClass))
                {
                    connecting = true;
                    break;
                }
            }
            
            if(!connecting) return true;
            
            // Reset first, so a server that sends no usable version is recorded as 0.0 rather than
            // keeping the previous server's value.
            syncSender.setRemoteVersion(0, 0);

            String samplerVersion = map.get("Sampler");
            if(samplerVersion == null) return true;
            
            Matcher matcher;
            if(!(matcher = VERSION_PATTERN.matcher(samplerVersion)).matches())
                return true;
                
            int major = Integer.valueOf(matcher.group(1));
            int minor = Integer.valueOf(matcher.group(2));

            // "1.27" gives major 1, minor 27 and registers a starter; "1.26" does not, so the
            // stored version stays 0.0; "2.0" passes through major > 1.
            if(major > 1 || major == 1 && minor > 26)
                MinecraftForge.EVENT_BUS.register(new SamplingStarter(major, minor));
        }

        return true;
    }

    /**
     * Guards stopStartupSampling so the stop, export and thread shutdown run once, even though
     * client ticks call it repeatedly.
     */
    private boolean startupPending = true;
    private void stopStartupSampling()
    {
        if(!startupPending) return;
        startupPending = false;

        // This is the loading plugin's profiler, not the static sampler field created on this
        // class.
        Sampler sampler = LoadingPlugin.getInstance().profiler;
        sampler.stop();
        logger.info("startup sampling stopped");
        
        try
        {
            // A relative path, resolved against the process working directory; failures are only
            // logged so loading continues.
            sampler.export(new File("startup.nps"));
        }
        catch(IOException | ReportException e)
        {
            logger.warn("Startup sample export failed.", e);
        }

        // Shut down the sampling thread and wait for it to finish
        sampler.state.set(3);
        // notifyAll needs the sampler's monitor, otherwise it throws IllegalMonitorStateException;
        // it wakes a thread waiting on the sampler so it sees the new state.
        synchronized(sampler)
        {
            sampler.notifyAll();
        }
        // The interrupt also breaks the thread out of sleeps or waits that notifyAll would not
        // reach, so join can return.
        sampler.thread.interrupt();
        try
        {
            sampler.thread.join();
        }
        catch(InterruptedException e)
        {
            return;
        }
    }
}
