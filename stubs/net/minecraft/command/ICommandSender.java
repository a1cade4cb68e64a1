// Stand-in for Minecraft 1.10 (not the game's code): whoever runs a command (console, player, ...).
package net.minecraft.command;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender
{
	/** getName */
	String func_70005_c_();

	/** addChatMessage / sendMessage */
	void func_145747_a(ITextComponent component);

	/** canCommandSenderUseCommand */
	boolean func_70003_b(int permLevel, String commandName);

	/** getPosition */
	BlockPos func_180425_c();

	/** getEntityWorld */
	World func_130014_f_();
}
