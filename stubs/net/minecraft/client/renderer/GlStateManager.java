// Stand-in for Minecraft 1.10 (not the game's code): the GL state switches the mod flips; with no GL device here they change nothing.
package net.minecraft.client.renderer;

public class GlStateManager {
    /** Turns the depth test off. */
    public static void func_179097_i() {
    }

    /** Turns the depth test on. */
    public static void func_179126_j() {
    }

    /** depthMask */
    public static void func_179132_a(boolean write) {
    }

    /** enableBlend */
    public static void func_179147_l() {
    }

    /** disableBlend */
    public static void func_179084_k() {
    }

    /** enableTexture2D */
    public static void func_179098_w() {
    }

    /** disableTexture2D */
    public static void func_179090_x() {
    }

    /**
     * glGetString: the vendor (7936), renderer (7937) or version (7938) string; there is no GL device,
     * so they name the stand-in. Null for any other name.
     */
    public static String func_187416_u(int name) {
        switch (name) {
            case 7936: return "Stand-in";
            case 7937: return "Stand-in tessellator (no GL device)";
            case 7938: return "1.1.0 stand-in";
            default: return null;
        }
    }
}
