package sampler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.command.ICommandSender;

/**
 * Client side proxy, created by name in SamplerMod.preInit: messages nobody asked for go to the local
 * player, and the renderer's OpenGL strings are known.
 */
public class I extends J
{
	/**
	 * The local player; null while no world is joined.
	 */
	@Override
	public ICommandSender getSender()
	{
		return Minecraft.func_71410_x().field_71439_g;
	}

	/**
	 * OpenGL vendor, renderer and version.
	 */
	@Override
	public String[] getGlStrings()
	{
		return new String[] {
			OpenGlHelper.glGetString(OpenGlHelper.GL_VENDOR),
			OpenGlHelper.glGetString(OpenGlHelper.GL_RENDERER),
			OpenGlHelper.glGetString(OpenGlHelper.GL_VERSION)
		};
	}
}
