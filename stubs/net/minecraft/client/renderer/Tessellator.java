// Stand-in for Minecraft 1.10 (not the game's code): the one tessellator; draw ends the batch in its buffer.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final VertexBuffer buffer = new VertexBuffer();

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getBuffer */
    public VertexBuffer func_178180_c() {
        return buffer;
    }

    /** draw */
    public void func_78381_a() {
        buffer.finishDrawing();
    }
}
