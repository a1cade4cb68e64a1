// Stand-in for Minecraft 1.10 (not the game's code): the world renderer's lists the mod reads by reflection.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.chunk.RenderChunk;

public class RenderGlobal {
    /** The sections drawn this frame (ContainerLocalRenderInformation each). */
    private final List renderInfos = new ArrayList();
    /** Tile entities drawn whatever section they are in. */
    private final Set setTileEntities = new HashSet();

    class ContainerLocalRenderInformation {
        RenderChunk renderChunk;
    }
}
