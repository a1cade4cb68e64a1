// Stand-in for Minecraft 1.10 (not the game's code): the buffer a batch of vertices is built in (no GL device: it checks and counts them).
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class VertexBuffer {
    private int mode;
    private VertexFormat format;
    private boolean drawing;
    private boolean colored;
    private int vertexCount;

    /** begin: starts a batch of primitives of the given GL mode (7 = quads) in the given vertex format. */
    public void func_181668_a(int glMode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        mode = glMode;
        this.format = format;
        vertexCount = 0;
    }

    /** pos */
    public VertexBuffer func_181662_b(double x, double y, double z) {
        return this;
    }

    /** color, each 0..1 */
    public VertexBuffer func_181666_a(float red, float green, float blue, float alpha) {
        colored = true;
        return this;
    }

    /** endVertex */
    public void func_181675_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        if (format.hasColor && !colored) throw new IllegalStateException("A vertex without the color its format holds");
        colored = false;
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
