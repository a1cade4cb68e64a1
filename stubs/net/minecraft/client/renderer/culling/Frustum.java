// Stand-in for Minecraft 1.10 (not the game's code): the view volume test; with no view direction here, the volume is everything within the far plane distance around the camera.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public class Frustum {
    /** Far plane distance in blocks (16 chunks). */
    private static final double FAR = 256.0;

    private double x, y, z;

    /** Places the camera. */
    public void func_78547_a(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Whether any part of the box is in the view volume. */
    public boolean func_78546_a(AxisAlignedBB box) {
        return box.field_72336_d >= x - FAR && box.field_72340_a <= x + FAR
                && box.field_72337_e >= y - FAR && box.field_72338_b <= y + FAR
                && box.field_72334_f >= z - FAR && box.field_72339_c <= z + FAR;
    }
}
