// Stand-in for Forge 1.10 (not Forge's code): posted on the event bus after the world of a frame is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
    private final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) {
        this.partialTicks = partialTicks;
    }

    /** How far the frame is between the last tick and the next (0..1). */
    public float getPartialTicks() {
        return partialTicks;
    }
}
