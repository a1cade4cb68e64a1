// Stand-in for Minecraft 1.10 (not the game's code): one 16x16x16 section as the renderer holds it.
package net.minecraft.client.renderer.chunk;

public class RenderChunk {
    /** The section's compiled state. */
    public CompiledChunk field_178590_b = new CompiledChunk();
}
