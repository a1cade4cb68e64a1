// Stand-in for Minecraft 1.10 (not the game's code): the server's command manager.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

public class ServerCommandManager extends CommandHandler
{
	private final MinecraftServer server;

	public ServerCommandManager(MinecraftServer server)
	{
		this.server = server;
	}

	@Override
	protected MinecraftServer func_184879_a()
	{
		return server;
	}
}
