/*
 * Runs the /sampler command. execute stores the server, looks up the sub-command named by the
 * first argument in the CommandRegistry, and runs it only if it is enabled, offered, permitted and
 * given acceptable arguments. Subclasses override the name, which sub-commands are offered and the
 * permission level, so they reuse the same dispatch. Usage lists show the registry's enabled,
 * offered sub-commands.
 */
package sampler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * The server's /sampler command: the first argument names the sub-command in the CommandRegistry,
 * the remaining arguments are handed to it.
 */
public class CommandContext implements ICommand
{
	/**
	 * Overwritten on every execute and never cleared; sub-commands read it through getServer
	 * during their call.
	 */
	private MinecraftServer server;

	public MinecraftServer getServer()
	{
		return server;
	}

	@Override
	public String func_71517_b()
	{
		return "sampler";
	}

	@Override
	public String func_71518_a(ICommandSender sender)
	{
		return "/" + func_71517_b() + " <command>";
	}

	@Override
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
	{
		// Permission is checked per sub-command inside execute rather than here.
		return true;
	}

	@Override
	public List<String> func_71514_a()
	{
		return Collections.emptyList();
	}

	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos)
	{
		return Collections.emptyList();
	}

	@Override
	public boolean func_82358_a(String[] args, int index)
	{
		return false;
	}

	@Override
	public int compareTo(ICommand other)
	{
		return func_71517_b().compareTo(other.func_71517_b());
	}

	/**
	 * Whether this command offers the sub-command; the client's command offers fewer.
	 */
	protected boolean offers(SamplerCommand command)
	{
		return true;
	}

	/**
	 * The permission level the sender needs for the sub-command; the client's command needs none.
	 */
	protected int requiredLevel(SamplerCommand command)
	{
		return command.getRequiredPermissionLevel();
	}

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
	{
		this.server = server;
		// No arguments, or a name the registry does not know, gives null and falls through to the
		// usage list.
		SamplerCommand command = args.length == 0 ? null : CommandRegistry.getInstance().getCommand(args[0]);

		if (command == null || !command.isEnabled()) {
			sendUsage(sender);
			return;
		}
		if (!offers(command)) {
			sender.func_145747_a(new TextComponentString(command.getName() + " is not available on the client."));
			return;
		}

		try {
			// The permission check passes this command's own name, not the sub-command's.
			if (!sender.func_70003_b(requiredLevel(command), func_71517_b())) {
				throw new CommandException("commands.generic.permission");
			}

			// Drops the sub-command's name and copies the rest into a new ArrayList; for example,
			// args [x, 5] passes [5].
			List rest = new ArrayList(Arrays.asList(args).subList(1, args.length));
			if (!command.acceptsArgs(rest)) {
				sender.func_145747_a(new TextComponentString("Usage: " + usageOf(command)));
				return;
			}

			command.execute(this, sender, rest);
		} catch (CommandException e) {
			// Only CommandException is caught and shown to the sender as a translated message;
			// other exceptions propagate.
			sender.func_145747_a(new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
		}
	}

	private String usageOf(SamplerCommand command)
	{
		String usage = command.getUsage();
		// A null usage yields just the path, such as "/sampler config".
		return "/" + func_71517_b() + " " + command.getName() + (usage == null ? "" : " " + usage);
	}

	private void sendUsage(ICommandSender sender)
	{
		sender.func_145747_a(new TextComponentString("Usage: " + func_71518_a(sender) + ", where <command> is one of:"));
		for (SamplerCommand command : CommandRegistry.getInstance().commands) {
			if (command.isEnabled() && offers(command)) {
				sender.func_145747_a(new TextComponentString("  " + usageOf(command)));
			}
		}
	}
}
