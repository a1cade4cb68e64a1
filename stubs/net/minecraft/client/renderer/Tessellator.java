// Stand-in for Minecraft 1.10 (not the game's code): the one tessellator; draw ends the batch in its buffer.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final VertexBuffer buffer = new VertexBuffer();

    public static Tessellator getInstance() {
        return INSTANCE;
    }

    public VertexBuffer getBuffer() {
        return buffer;
    }

    public void draw() {
        buffer.finishDrawing();
    }
}
