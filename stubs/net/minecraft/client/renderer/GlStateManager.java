// Stand-in for Minecraft 1.10 (not the game's code): the GL state switches the mod flips, kept as flags (no GL device here).
package net.minecraft.client.renderer;

public class GlStateManager {
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean blend;
    private static boolean texture2D = true;

    /** Turns the depth test off. */
    public static void func_179097_i() {
        depthTest = false;
    }

    /** Turns the depth test on. */
    public static void func_179126_j() {
        depthTest = true;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableTexture2D() {
        texture2D = true;
    }

    public static void disableTexture2D() {
        texture2D = false;
    }
}
