// Stand-in for Minecraft 1.10 (not the game's code): the renderer's identification strings; there is no GL device, so they name the stand-in.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static final int GL_VENDOR = 0x1F00;
    public static final int GL_RENDERER = 0x1F01;
    public static final int GL_VERSION = 0x1F02;

    /** Like glGetString: the vendor, renderer or version string; null for any other name. */
    public static String glGetString(int name) {
        switch (name) {
            case GL_VENDOR: return "Stand-in";
            case GL_RENDERER: return "Stand-in tessellator (no GL device)";
            case GL_VERSION: return "1.1.0 stand-in";
            default: return null;
        }
    }
}
