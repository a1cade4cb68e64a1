// Stand-in for Minecraft 1.10 (not the game's code): runs chat command lines through the registered commands.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;

public abstract class CommandHandler
{
	/** commandMap */
	private final Map<String, ICommand> field_71562_a = Collections.synchronizedMap(new LinkedHashMap<String, ICommand>());

	/** The server given to the commands. */
	protected abstract MinecraftServer func_184879_a();

	/** registerCommand: under its name and each alias that no other command holds */
	public ICommand func_71560_a(ICommand command)
	{
		field_71562_a.put(command.func_71517_b(), command);
		for (String alias : command.func_71514_a()) {
			if (!field_71562_a.containsKey(alias)) field_71562_a.put(alias, command);
		}
		return command;
	}

	/** getCommands */
	public Map<String, ICommand> func_71555_a()
	{
		return Collections.unmodifiableMap(field_71562_a);
	}

	/**
	 * executeCommand: runs one command line (leading "/" optional) as the sender. Returns 1 when the
	 * command ran without an error, otherwise 0 (unknown command, no permission, failure).
	 */
	public int func_71556_a(ICommandSender sender, String rawCommand)
	{
		String line = rawCommand.trim();
		if (line.startsWith("/")) line = line.substring(1);
		String[] parts = line.split(" ");
		String name = parts[0];
		String[] args = Arrays.copyOfRange(parts, 1, parts.length);

		ICommand command = field_71562_a.get(name);
		if (command == null) {
			sender.func_145747_a(new TextComponentTranslation("commands.generic.notFound"));
			return 0;
		}
		MinecraftServer server = func_184879_a();
		if (!command.func_184882_a(server, sender)) {
			sender.func_145747_a(new TextComponentTranslation("commands.generic.permission"));
			return 0;
		}
		try {
			command.func_184881_a(server, sender, args);
			return 1;
		} catch (CommandException e) {
			sender.func_145747_a(new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
		} catch (Throwable t) {
			sender.func_145747_a(new TextComponentTranslation("commands.generic.exception"));
			System.err.println("Couldn't process command: " + rawCommand);
			t.printStackTrace();
		}
		return 0;
	}
}
