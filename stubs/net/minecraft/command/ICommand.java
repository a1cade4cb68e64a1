// Stand-in for Minecraft 1.10 (not the game's code): a chat command.
package net.minecraft.command;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public interface ICommand extends Comparable<ICommand>
{
	/** getCommandName */
	String func_71517_b();

	/** getCommandUsage */
	String func_71518_a(ICommandSender sender);

	/** getCommandAliases */
	List<String> func_71514_a();

	/** execute */
	void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

	/** checkPermission */
	boolean func_184882_a(MinecraftServer server, ICommandSender sender);

	/** getTabCompletionOptions */
	List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos);

	/** isUsernameIndex */
	boolean func_82358_a(String[] args, int index);
}
