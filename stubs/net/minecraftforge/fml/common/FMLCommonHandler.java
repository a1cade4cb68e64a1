// Stand-in for Forge 1.10 (not Forge's code): FML's view of the running game (sides, server).
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler
{
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	private volatile Side side = Side.SERVER;
	private volatile MinecraftServer server;

	public static FMLCommonHandler instance()
	{
		return INSTANCE;
	}

	/** The physical side: CLIENT in the client (with its in-process server), SERVER on a dedicated server. */
	public Side getSide()
	{
		return side;
	}

	/**
	 * The logical side of the calling thread: SERVER on a dedicated server and on the server's
	 * threads ("Server thread", netty's server IO threads), CLIENT on any other thread of a client.
	 */
	public Side getEffectiveSide()
	{
		if (side == Side.SERVER) return Side.SERVER;
		String name = Thread.currentThread().getName();
		if (name.equals("Server thread") || name.startsWith("Netty Server IO") || name.startsWith("Netty Epoll Server IO") || name.startsWith("Netty Local Server IO"))
			return Side.SERVER;
		return Side.CLIENT;
	}

	public MinecraftServer getMinecraftServerInstance()
	{
		return server;
	}

	/** The branding of the game: the mod loaders taking part. */
	public String getModName()
	{
		return "fml,forge";
	}

	/** Set by the launcher at boot. */
	public void setSide(Side side)
	{
		this.side = side;
	}

	/** Set by the launcher when its server starts, null once it stopped. */
	public void setMinecraftServerInstance(MinecraftServer server)
	{
		this.server = server;
	}
}
