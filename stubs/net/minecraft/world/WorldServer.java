// Stand-in for Minecraft 1.10 (not the game's code): a world of the server.
package net.minecraft.world;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World
{
	/** mcServer */
	private final MinecraftServer field_73061_a;
	private final File saveRoot;

	/** A server world of the dimension, saved under saveRoot (the overworld) or saveRoot/DIM&lt;id&gt;. */
	public WorldServer(MinecraftServer server, DimensionType dimension, File saveRoot)
	{
		super(new WorldProvider(dimension), false);
		this.field_73061_a = server;
		this.saveRoot = saveRoot;
	}

	@Override
	protected IChunkProvider func_72970_h()
	{
		return new ChunkProviderServer(this);
	}

	/** getMinecraftServer */
	public MinecraftServer func_73046_m()
	{
		return field_73061_a;
	}

	@Override
	public ChunkProviderServer func_72863_F()
	{
		return (ChunkProviderServer) super.func_72863_F();
	}

	/** The folder of this dimension's save data (its region files are in "region" below it) (Forge). */
	public File getChunkSaveLocation()
	{
		String folder = field_73011_w.getSaveFolder();
		return folder == null ? saveRoot : new File(saveRoot, folder);
	}

	/** tick: the world's time and the ticks of its loaded chunks */
	public void func_72835_b()
	{
		++worldTime;
		for (Chunk chunk : func_72863_F().func_189548_a()) chunk.func_150804_b(false);
	}
}
