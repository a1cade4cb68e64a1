/*
 * Holds the remote version seen in a handshake and passes it to SamplerMod.syncSender on the
 * first entity join handled on the client side, then removes itself from the event bus.
 */
package sampler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/*
 * Registered when the network check sees a remote version newer than 1.26.
 * On the client side, it will update SamplerMod.syncSender on the first entity join
 * and remove itself from the subscriber list.
 */
public final class JoinListener {
    JoinListener(final int major, final int minor) {
        this.major = major;
        this.minor = minor;
    }
    
    private final int major, minor;
    private boolean handled;

    @SubscribeEvent @SuppressWarnings("unused")
    public final void onEntityJoin(final EntityJoinWorldEvent ev) {
        // Server-side joins are ignored; handled stops a second update if another join is
        // handled before unregister takes effect.
        if (SamplerUtil.getEffectiveSide() == Side.CLIENT && !this.handled) {
            this.handled = true;
            SamplerMod.syncSender.setRemoteVersion(this.major, this.minor);
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
}
