// Stand-in for Minecraft 1.10 (not the game's code): the GL state switches the mod flips; with no GL device here they change nothing.
package net.minecraft.client.renderer;

public class GlStateManager {
    /** Turns the depth test off. */
    public static void func_179097_i() {
    }

    /** Turns the depth test on. */
    public static void func_179126_j() {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableTexture2D() {
    }

    public static void disableTexture2D() {
    }
}
