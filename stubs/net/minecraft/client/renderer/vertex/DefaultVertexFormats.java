// Stand-in for Minecraft 1.10 (not the game's code): the game's vertex layouts that the mod draws with.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** POSITION_COLOR */
    public static final VertexFormat field_181706_f = new VertexFormat(true);
}
