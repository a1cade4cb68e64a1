// Stand-in for Minecraft 1.10 (not the game's code): the buffer a batch of vertices is built in (no GL device: it checks and counts them).
package net.minecraft.client.renderer;

public class VertexBuffer {
    private int mode;
    private boolean drawing;
    private int vertexCount;

    /** Starts a batch of primitives of the given GL mode (7 = quads). */
    public void begin(int glMode) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        mode = glMode;
        vertexCount = 0;
    }

    public VertexBuffer pos(double x, double y, double z) {
        return this;
    }

    public VertexBuffer color(int red, int green, int blue, int alpha) {
        return this;
    }

    public void endVertex() {
        if (!drawing) throw new IllegalStateException("Not building!");
        vertexCount++;
    }

    /** Ends the batch. */
    void finishDrawing() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
        if (mode == 7 && vertexCount % 4 != 0) {
            throw new IllegalStateException(vertexCount + " vertices are no whole number of quads");
        }
    }
}
