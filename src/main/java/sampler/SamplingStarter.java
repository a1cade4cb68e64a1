/*
 * Holds a server-reported Sampler version and hands it to SamplerMod.syncSender when an entity
 * first joins a world on the client effective side, then stops listening.
 */
package sampler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

public final class SamplingStarter
{
    private final int remoteVersionMajor, remoteVersionMinor;

    SamplingStarter(int major, int minor)
    {
        this.remoteVersionMajor = major;
        this.remoteVersionMinor = minor;
    }

    /**
     * Keeps a second event, arriving before unregistering takes effect, from setting the version
     * again.
     */
    private boolean started;

    @SubscribeEvent
    public final void onEntityJoinWorld(EntityJoinWorldEvent event)
    {
        if(SamplerUtil.getEffectiveSide() != Side.CLIENT) return;
    
        if(!started)
        {
            started = true;
            SamplerMod.syncSender.setRemoteVersion(remoteVersionMajor, remoteVersionMinor);

            // Only needed once, so stop listening
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
}
