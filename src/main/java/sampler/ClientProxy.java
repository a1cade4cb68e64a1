package sampler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ChunkProviderClient;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.world.World;

/**
 * Client side proxy, created by name in SamplerMod.preInit: messages nobody asked for go to the local
 * player, and the renderer's OpenGL strings are known.
 */
public class ClientProxy extends ServerProxy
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
	 * On the client's thread the client's world, on the integrated server's thread its worlds.
	 */
	@Override
	public List getWorlds()
	{
		if (SamplerUtil.getEffectiveSide().isServer()) return super.getWorlds();
		List worlds = new ArrayList();
		World world = Minecraft.func_71410_x().field_71441_e;
		if (world != null) worlds.add(world);
		return worlds;
	}

	@Override
	public World getWorld(int dimId)
	{
		if (SamplerUtil.getEffectiveSide().isServer()) return super.getWorld(dimId);
		World world = Minecraft.func_71410_x().field_71441_e;
		return world != null && world.field_73011_w.getDimension() == dimId ? world : null;
	}

	@Override
	public Collection getLoadedChunks(World world)
	{
		if (!(world instanceof WorldClient)) return super.getLoadedChunks(world);
		Object chunkProvider = world.func_72863_F();
		synchronized (chunkProvider) {
			return new ArrayList(((Map) ReflectionUtil.getFieldValue(ChunkProviderClient.class, "field_73236_b", chunkProvider)).values());
		}
	}

	/**
	 * OpenGL vendor, renderer and version.
	 */
	@Override
	public String[] getGlStrings()
	{
		return new String[] {
			GlStateManager.func_187416_u(7936),
			GlStateManager.func_187416_u(7937),
			GlStateManager.func_187416_u(7938)
		};
	}
}
