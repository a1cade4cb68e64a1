// Stand-in for Minecraft 1.10 (not the game's code): the layout of a vertex; here only whether it holds a color.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
    public final boolean hasColor;

    VertexFormat(boolean hasColor) {
        this.hasColor = hasColor;
    }
}
