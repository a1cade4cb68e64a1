// Stand-in for Minecraft 1.10 (not the game's code): a render chunk's compiled state; here only the tile entities it renders.
package net.minecraft.client.renderer.chunk;

import java.util.ArrayList;
import java.util.List;

public class CompiledChunk {
    private final List tileEntities = new ArrayList();

    /** The tile entities with special renderers in this chunk section. */
    public List func_178485_b() {
        return tileEntities;
    }
}
