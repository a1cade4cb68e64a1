// Stand-in for Forge 1.10 (not Forge's code): the client's own chat commands, tried before a line goes to the server.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

public class ClientCommandHandler extends CommandHandler
{
	public static final ClientCommandHandler instance = new ClientCommandHandler();

	/** The in-process server, as the game hands it to the client's commands. */
	@Override
	protected MinecraftServer func_184879_a()
	{
		Minecraft mc = Minecraft.func_71410_x();
		return mc == null ? null : mc.func_71401_C();
	}

	/**
	 * executeCommand: 0 when the line names no client command (it then goes to the server), 1 when
	 * the command ran, -1 when it failed (the sender was told).
	 */
	@Override
	public int func_71556_a(ICommandSender sender, String rawCommand)
	{
		String line = rawCommand.trim();
		if (line.startsWith("/")) line = line.substring(1);
		if (!func_71555_a().containsKey(line.split(" ")[0])) return 0;
		return super.func_71556_a(sender, rawCommand) == 1 ? 1 : -1;
	}
}
